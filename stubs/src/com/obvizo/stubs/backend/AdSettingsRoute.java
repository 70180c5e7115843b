// Stand-in for the app's backend (see BackendServer): the ad settings. An ad server is not rebuilt:
// the answer is what the data folder holds.
package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * GET /apiv3/getAdSettings?platform=android: ads.json of the data folder,
 * {"campains": {"{campaignId}": {...}}}, on one line as the app reads it; 404 when there is none.
 */
class AdSettingsRoute implements BackendServer.Route {

    @Override
    public BackendServer.Response handle(BackendServer server, Map<String, String> params) throws IOException {
        File ads = server.dataFile("ads.json");
        if (ads == null) {
            return new BackendServer.Response(404, "{}");
        }
        ObjectMapper mapper = new ObjectMapper();
        return new BackendServer.Response(200, mapper.writeValueAsString(mapper.readTree(ads)));
    }
}
