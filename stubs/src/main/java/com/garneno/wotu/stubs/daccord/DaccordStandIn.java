package com.garneno.wotu.stubs.daccord;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Stand-in for a d.accord system, a server that can't be had here: a small HTTP server on
 * 127.0.0.1 that answers, from an accounts file, the gadget requests that 004_daccord's
 * SystemGadgetGateway and DaccordIdentityProviderSession send through the gadget client in
 * de.melvinia.plugin.gadgetapi.
 *
 * The system gadget is at /system/api/ (so DAC_SYSTEM_URL is http://127.0.0.1:PORT/system/), the
 * portal gadget at /portal/api/. Requests and answers are the XML documents of the gadget client.
 * The accounts file (see stubs/accounts.xml) is a {@code <daccord decryptionhash>} element with
 * {@code <account uniqueid username givenname surname password>} and
 * {@code <securityobject uniqueid name>} elements, the latter with the uniqueids of their entitled
 * accounts as {@code <entitledaccount>} children.
 *
 * Start: java ... com.garneno.wotu.stubs.daccord.DaccordStandIn ACCOUNTS_FILE PORT
 */
public class DaccordStandIn {

    private static final String SUCCESS = "SUCCESS";

    private final Element accounts;
    private final HttpServer server;

    public DaccordStandIn(File accountsFile, int port) throws IOException, DocumentException {
        this.accounts = new SAXReader().read(accountsFile).getRootElement();
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/system/api/", exchange -> answer(exchange, true));
        server.createContext("/portal/api/", exchange -> answer(exchange, false));
    }

    public static void main(String[] args) throws Exception {
        DaccordStandIn standIn = new DaccordStandIn(new File(args[0]), Integer.parseInt(args[1]));
        standIn.start();
        System.out.println("d.accord stand-in answering from " + args[0] + "; DAC_SYSTEM_URL=http://127.0.0.1:" + args[1] + "/system/");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean system) throws IOException {
        Document answer = DocumentHelper.createDocument();
        Element response = answer.addElement("response");
        Element data = response.addElement("data");
        String status;
        try (InputStream body = exchange.getRequestBody()) {
            Element request = new SAXReader().read(body).getRootElement();
            status = system ? system(request, data) : portal(request, data);
        } catch (Exception e) {
            status = "ERROR";
            response.addElement("message").setText(e.toString());
        }
        response.addAttribute("status", status);
        byte[] bytes = answer.asXML().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The system gadget knows only the details of the portal component: where its API is and the
     * hash that credentials sent to it are encrypted with.
     */
    private String system(Element request, Element data) {
        if (!"GET component details".equals(call(request)) || !"portal".equals(request.attributeValue("id"))) {
            return "UNKNOWN_REQUEST";
        }
        data.addElement("protocol").setText("http");
        data.addElement("host").setText(server.getAddress().getHostString());
        data.addElement("port").setText(String.valueOf(server.getAddress().getPort()));
        data.addElement("path").setText("portal");
        data.addElement("decryptionhash").setText(accounts.attributeValue("decryptionhash"));
        return SUCCESS;
    }

    private String portal(Element request, Element data) throws Exception {
        String id = request.attributeValue("id");
        switch (call(request)) {
            case "GET account list":
                for (Element account : accounts.elements("account")) {
                    addAccount(data, account);
                }
                return SUCCESS;
            case "GET account permissions":
                for (Element securityObject : accounts.elements("securityobject")) {
                    if (isEntitled(securityObject, id)) {
                        addSecurityObject(data, securityObject);
                    }
                }
                return SUCCESS;
            case "GET securityobject list":
                for (Element securityObject : accounts.elements("securityobject")) {
                    addSecurityObject(data, securityObject);
                }
                return SUCCESS;
            case "GET securityobject entitledaccounts":
                Element securityObject = find("securityobject", "uniqueid", id);
                if (securityObject == null) {
                    return "NOT_FOUND";
                }
                for (Element entitled : securityObject.elements("entitledaccount")) {
                    Element account = find("account", "uniqueid", entitled.getTextTrim());
                    data.addElement("account").addElement("name").setText(account.attributeValue("username"));
                }
                return SUCCESS;
            case "UPDATE portal authenticate":
                Element account = find("account", "username", decrypt(variable(request, "username")));
                String password = decrypt(variable(request, "password"));
                return account != null && password.equals(account.attributeValue("password")) ? SUCCESS : "AUTHENTICATION_FAILED";
            default:
                return "UNKNOWN_REQUEST";
        }
    }

    private static String call(Element request) {
        return request.attributeValue("method") + " " + request.attributeValue("type") + " " + request.attributeValue("action");
    }

    private static String variable(Element request, String name) {
        for (Element variable : request.elements("variable")) {
            if (name.equals(variable.attributeValue("name"))) {
                return variable.getText();
            }
        }
        return null;
    }

    private Element find(String element, String attribute, String value) {
        for (Element candidate : accounts.elements(element)) {
            if (candidate.attributeValue(attribute).equals(value)) {
                return candidate;
            }
        }
        return null;
    }

    private static boolean isEntitled(Element securityObject, String accountUniqueid) {
        for (Element entitled : securityObject.elements("entitledaccount")) {
            if (entitled.getTextTrim().equals(accountUniqueid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Everything of an account but its password.
     */
    private static void addAccount(Element data, Element account) {
        Element element = data.addElement("account");
        for (String name : new String[] {"uniqueid", "username", "givenname", "surname"}) {
            element.addElement(name).setText(account.attributeValue(name));
        }
    }

    private static void addSecurityObject(Element data, Element securityObject) {
        Element element = data.addElement("securityobject");
        element.addElement("uniqueid").setText(securityObject.attributeValue("uniqueid"));
        element.addElement("name").setText(securityObject.attributeValue("name"));
    }

    /**
     * Reverses de.melvinia.plugin.security.Encryption with this system's decryption hash: AES-256/GCM
     * keyed by the hash's SHA-256, input "base64(iv):base64(ciphertext)". A value encrypted with
     * another hash fails the GCM check and throws.
     */
    private String decrypt(String value) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(accounts.attributeValue("decryptionhash").getBytes(StandardCharsets.UTF_8));
        String[] parts = value.split(":");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, Base64.getDecoder().decode(parts[0])));
        return new String(cipher.doFinal(Base64.getDecoder().decode(parts[1])), StandardCharsets.UTF_8);
    }
}
