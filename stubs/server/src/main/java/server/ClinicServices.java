/*
 * The backend stand-in's services for the clinic (mivolia: prescriptions, drugs, examinations, continued prescriptions).
 */
package server;

import com.google.gson.JsonObject;

class ClinicServices implements Area {
    private final Store store;

    ClinicServices(Store store) {
        this.store = store;
    }

    @Override
    public JsonObject answer(String service, JsonObject req, JsonObject doc, String baseUrl) {
        return null;
    }
}
