/*
 * The backend stand-in's services of one part of the app.
 */
package server;

import com.google.gson.JsonObject;

interface Area {
    /**
     * The answer to a logged-in doctor's request, or null when the service is not this part's.
     *
     * @param doc     the doctor's row in the "docs" table
     * @param baseUrl this server's address, for URLs it hands out
     */
    JsonObject answer(String service, JsonObject req, JsonObject doc, String baseUrl);
}
