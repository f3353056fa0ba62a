/*
 * Uses the same stream redirection as WssSocket on an r_2 base, whose constructor also takes
 * socket factories, an X509TrustManager, a p6.b_2 value and a list of TLS protocols. a() returns a
 * ByteArrayOutputStream subclass built with this socket, and b() returns a PipedInputStream.
 * rawOutput and rawInput reach the superclass streams. start runs the superclass start, a d_2 step
 * on the raw streams, then gives the raw input and the pipe to a new f_2.
 */
package app.websocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.eclipse.paho.client.mqttv3.MqttException;

import p6.l_2;

import q6.r_2;

public class WssTrustSocket extends r_2 {

    private f_2 receiver;
    private PipedInputStream pipe;
    private ByteArrayOutputStream outputBuffer = new b_2(this);

    private String clientId;
    private String host;
    private int port;
    private p6.f_2 persistence;

    public WssTrustSocket(SocketFactory socketFactory, SSLSocketFactory sslSocketFactory, X509TrustManager trustManager, p6.b_2 waitForWssHandshake, List attemptTlsProtocols, String clientId, String host, int port, String resourceContext, p6.f_2 persistence, l_2 debug) {
        super(socketFactory, sslSocketFactory, trustManager, waitForWssHandshake, attemptTlsProtocols, host, port, resourceContext, persistence, debug);
        this.clientId = clientId;
        this.host = host;
        this.port = port;
        this.persistence = persistence;
        // A PipedInputStream read before it is connected to a PipedOutputStream throws
        // IOException.
        this.pipe = new PipedInputStream();
    }




    @Override
    public OutputStream a() {
        return outputBuffer;
    }

    @Override
    public InputStream b() {
        return pipe;
    }

    InputStream rawInput() {
        return super.b();
    }

    OutputStream rawOutput() {
        return super.a();
    }


    @Override
    public void start() throws IOException, MqttException {
        super.start();

        new d_2(rawInput(), rawOutput(), clientId, host, port).a();

        receiver = new f_2(rawInput(), pipe);

        receiver.b("WssSocketReceiver");
    }


    @Override
    public void stop() throws IOException {
        try {
            // Built inside the try, so receiver.c() and super.stop() still run if building or
            // writing the bytes fails.
            byte[] dc = new c_2((byte) 8, true, new byte[] {(byte) 0x03, (byte) 0xE8}).d();
            rawOutput().write(dc);
            rawOutput().flush();
        } finally {
            // Null when stop runs before start assigned receiver.
            if(receiver != null) {
                receiver.c();
            }
            super.stop();
        }
    }




}
