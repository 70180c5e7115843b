package com.obvizo.v2.testing;

import com.obvizo.stubs.backend.BackendServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The backend replacement on the port that the app's settings name, serving a data folder that
 * the test writes.
 */
public class Backend extends ExternalResource {

    private final TemporaryFolder mFolder = new TemporaryFolder();
    private BackendServer mServer;

    @Override
    protected void before() throws Throwable {
        // The folder must exist before the server is given its root.
        mFolder.create();
        mServer = new BackendServer(mFolder.getRoot());
        // Listening on the port from the settings lets the app's requests reach this server with
        // no change to its base URL.
        mServer.start(port());
    }

    @Override
    protected void after() {
        // Stops serving before the folder is deleted.
        mServer.stop();
        mFolder.delete();
    }

    /** The port of the base URL in src/main/assets/settings.json. */
    public static int port() throws IOException {
        String settings = new String(Files.readAllBytes(new File("src/main/assets/settings.json").toPath()), StandardCharsets.UTF_8);
        return URI.create(settings.replaceAll("(?s).*\"baseurl\": \"([^\"]+)\".*", "$1")).getPort();
    }

    public String url(String path) throws IOException {
        return "http://127.0.0.1:" + port() + path;
    }

    /** Writes a file of the data folder. */
    public File write(String path, byte[] content) throws IOException {
        File file = new File(mFolder.getRoot(), path);
        // Creates folders such as "accounts/" so nested paths can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    public File write(String path, String content) throws IOException {
        return write(path, content.getBytes(StandardCharsets.UTF_8));
    }

    public BackendServer server() {
        return mServer;
    }
}
