/*
 * The backend stand-in's services for patients (mpat: lists, groups, chat, records, hospital reports).
 */
package server;

import com.google.gson.JsonObject;

class PatientServices implements Area {
    private final Store store;

    PatientServices(Store store) {
        this.store = store;
    }

    @Override
    public JsonObject answer(String service, JsonObject req, JsonObject doc, String baseUrl) {
        return null;
    }
}
