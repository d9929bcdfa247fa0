package com.tencent.edu.testsupport;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Answers the product's HTTPS hosts from this machine, with no change to the code's URLs: the test JVM
 * maps those hosts to 127.0.0.1 (src/test/resources/hosts through -Djdk.net.hosts.file), this server
 * listens on 127.0.0.1:443 with a certificate made here for them, and the default trust store is
 * pointed at that certificate.
 */
public final class LocalHttpsServer {

    private LocalHttpsServer() {
    }

    private static HeldCertificate sCertificate;

    /**
     * One certificate for this class loader's life, naming every host of the hosts file (and the hosts
     * asked for): the HTTP clients the code keeps (OkHttpUtil's, cached per config) take their trust
     * when first built, so each server must show them the same certificate.
     */
    private static synchronized HeldCertificate certificate(String... hosts) throws Exception {
        if (sCertificate == null) {
            Set<String> names = new LinkedHashSet<>(Arrays.asList(hosts));
            String hostsFile = System.getProperty("jdk.net.hosts.file");
            if (hostsFile != null && new File(hostsFile).isFile()) {
                for (String line : Files.readAllLines(new File(hostsFile).toPath())) {
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length >= 2 && !parts[0].startsWith("#")) {
                        names.add(parts[1]);
                    }
                }
            }
            HeldCertificate.Builder builder = new HeldCertificate.Builder().commonName(hosts[0]);
            for (String host : names) {
                builder.addSubjectAlternativeName(host);
            }
            sCertificate = builder.build();
        }
        return sCertificate;
    }

    public static MockWebServer start(String... hosts) throws Exception {
        HeldCertificate certificate = certificate(hosts);
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder()
                .heldCertificate(certificate).build();

        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("local", certificate.certificate());
        File file = File.createTempFile("local-trust", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            trustStore.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        HandshakeCertificates clientCertificates = new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build();
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCertificates.sslSocketFactory());

        // Another test run on this machine may hold the port, one test at a time: this one waits its turn
        // (their requests cannot reach each other's servers, as each run trusts its own certificate only).
        // The port is probed first: a server that fails to bind keeps its socket open.
        InetAddress local = InetAddress.getByName("127.0.0.1");
        long end = System.nanoTime() + TimeUnit.MINUTES.toNanos(5);
        while (true) {
            try (ServerSocket probe = new ServerSocket()) {
                probe.setReuseAddress(true);
                probe.bind(new InetSocketAddress(local, 443));
            } catch (BindException e) {
                if (System.nanoTime() > end) {
                    throw e;
                }
                Thread.sleep(10);
                continue;
            }
            MockWebServer server = new MockWebServer();
            server.useHttps(serverCertificates.sslSocketFactory(), false);
            try {
                server.start(local, 443);
                return server;
            } catch (BindException e) {
                // taken again between the probe and the server: the next probe waits
            }
        }
    }
}
