/*
 * The backend stand-in's services for consults (brirolin: image-text, video and continued consults, customer service, MDT orders).
 */
package server;

import com.google.gson.JsonObject;

class ConsultServices implements Area {
    private final Store store;

    ConsultServices(Store store) {
        this.store = store;
    }

    @Override
    public JsonObject answer(String service, JsonObject req, JsonObject doc, String baseUrl) {
        return null;
    }
}
