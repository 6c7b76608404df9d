/*
 * The backend stand-in's services for the nurse (com.dalmevex: home-nursing orders, fees, consumables, records; mmap location).
 */
package server;

import com.google.gson.JsonObject;

class NurseServices implements Area {
    private final Store store;

    NurseServices(Store store) {
        this.store = store;
    }

    @Override
    public JsonObject answer(String service, JsonObject req, JsonObject doc, String baseUrl) {
        return null;
    }
}
