package de.melvinia.plugin.gadgetapi;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

/**
 * Replacement for the d.accord gadget client, which no package registry serves: written from its
 * callers in 004_daccord, with only the members they call.
 *
 * A connection to one gadget's API: each request is POSTed as an XML document to the gadget's API
 * URL with the user name and password as HTTP basic authentication, and the XML answer is parsed
 * with dom4j.
 */
public class GadgetAPI {

    private static final Logger LOGGER = Logger.getLogger(GadgetAPI.class.getName());

    private final HttpClient client = HttpClient.newHttpClient();
    private final String url;
    private final String authorization;

    public GadgetAPI(String url, String username, String password) {
        this.url = url;
        this.authorization = "Basic " + Base64.getEncoder().encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Never throws for a failed exchange: an unreachable gadget gives the status CONNECTION_FAILED,
     * an answer that is not XML the status INVALID_RESPONSE.
     */
    public GadgetAPIResponse sendRequest(GadgetAPIRequest request) {
        GadgetAPIResponse response;
        try {
            HttpRequest httpRequest = HttpRequest.newBuilder(URI.create(url))
                    .header("Authorization", authorization)
                    .header("Content-Type", "application/xml; charset=UTF-8")
                    .POST(HttpRequest.BodyPublishers.ofString(request.toDocument().asXML(), StandardCharsets.UTF_8))
                    .build();
            String body = client.send(httpRequest, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
            response = new GadgetAPIResponse(DocumentHelper.parseText(body).getRootElement());
        } catch (IOException | InterruptedException e) {
            response = new GadgetAPIResponse("CONNECTION_FAILED", e.toString());
        } catch (DocumentException e) {
            response = new GadgetAPIResponse("INVALID_RESPONSE", e.getMessage());
        }
        if (!response.wasSuccess() && !request.hideErrorMessages) {
            LOGGER.log(Level.WARNING, request.method + " " + request.type + " " + request.action + " at " + url
                    + " failed: " + response.getStatuscode() + (response.getMessage() == null ? "" : " " + response.getMessage()));
        }
        return response;
    }
}
