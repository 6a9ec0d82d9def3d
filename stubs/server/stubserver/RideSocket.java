package stubserver;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

import java.io.IOException;

/**
 * One web socket of a ride, as the app's services open them: /track gets the driver's position
 * ({"lat","lng","bearing"}) on connect and on each move; /chat relays chat frames
 * ({"msg","event","userID"}) between the ride's passenger and driver.
 */
class RideSocket extends NanoWSD.WebSocket {
    final StubServer server;
    final Model.Ride ride;
    final boolean chat;

    RideSocket(StubServer server, NanoHTTPD.IHTTPSession handshake, Model.Ride ride) {
        super(handshake);
        this.server = server;
        this.ride = ride;
        this.chat = handshake.getUri().startsWith("/chat");
    }

    @Override
    protected void onOpen() {
        server.sockets.add(this);
        synchronized (server) {
            if (!chat && ride.driver != null) sendQuietly(server.position(ride.driver));
        }
    }

    @Override
    protected void onClose(NanoWSD.WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
        server.sockets.remove(this);
    }

    /** A passenger's frame reaches the driver (the log) and the ride's other chat sockets. */
    @Override
    protected void onMessage(NanoWSD.WebSocketFrame frame) {
        if (!chat) return;
        synchronized (server) {
            server.log("CHAT ride " + ride.id + " from passenger: " + frame.getTextPayload());
            server.broadcast(ride, true, frame.getTextPayload(), this);
        }
    }

    @Override
    protected void onPong(NanoWSD.WebSocketFrame pong) {
    }

    @Override
    protected void onException(IOException exception) {
        server.sockets.remove(this);
    }

    void sendQuietly(String text) {
        try {
            send(text);
        } catch (IOException e) {
            server.sockets.remove(this);
        }
    }
}
