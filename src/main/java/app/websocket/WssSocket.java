/*
 * Extends q_2 so that a() returns a ByteArrayOutputStream subclass built with this socket and b()
 * returns a PipedInputStream, while rawOutput and rawInput reach the superclass streams. start
 * runs the superclass start, then a d_2 step on the raw streams with clientId, host and port, then
 * hands the raw input and the pipe to a new f_2.
 */
package app.websocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;

import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.client.mqttv3.MqttException;

import p6.l_2;

import q6.q_2;

public class WssSocket extends q_2 {

    private f_2 receiver;
    private PipedInputStream pipe;
    private ByteArrayOutputStream outputBuffer = new b_2(this);

    private String clientId;
    private String host;
    private int port;
    private p6.f_2 persistence;

    public WssSocket(SSLSocketFactory factory, String clientId, String host, int port, String resourceContext, p6.f_2 persistence, l_2 debug) {
        super(factory, host, port, resourceContext, persistence, debug);
        this.clientId = clientId;
        this.host = host;
        this.port = port;
        this.persistence = persistence;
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

    /**
     * super.b() bypasses the override above, which would return the pipe.
     */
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
        // Built before the try, so only a failing write or flush still reaches the finally block.
        byte[] dc = new c_2((byte) 8, true, new byte[] { (byte) 0x03, (byte) 0xE8 }).d();
        try {
            rawOutput().write(dc);
            rawOutput().flush();
        } finally {
            // receiver is null if start never reached its assignment.
            if(receiver != null) {
                receiver.c();
            }
            super.stop();
        }
    }




}
