/*
 * The backend stand-in's services for the doctor (dranodor: home, settings, card, income, album, search, critical values, helper, articles).
 */
package server;

import com.google.gson.JsonObject;

class DoctorServices implements Area {
    private final Store store;

    DoctorServices(Store store) {
        this.store = store;
    }

    @Override
    public JsonObject answer(String service, JsonObject req, JsonObject doc, String baseUrl) {
        return null;
    }
}
