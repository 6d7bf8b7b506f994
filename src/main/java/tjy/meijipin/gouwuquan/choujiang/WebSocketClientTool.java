/*
 * Keeps one shared WebSocket connection to a signed URL and greets the server once the connection
 * opens. Each text message is parsed into QuGouMsgData and rebroadcast under
 * action_websocket_received_msg when it is OK and has content. start() always closes the previous
 * client before opening a new one. sendMsg needs start() to have run without a later stop(), since
 * the static client is null otherwise.
 */
package tjy.meijipin.gouwuquan.choujiang;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import dortaro.http.HttpToolAx;

import utils.kkutils.JsonTool;
import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.LogTool;

public class WebSocketClientTool {
    public String socketUrl;
    /**
     * Static, so all instances share one client. start() closes and replaces it and stop() closes
     * whichever one was started last.
     */
    static WebSocketClient webSocketClient;
    public static String action_websocket_received_msg = "action_websocket_received_msg";

    public WebSocketClientTool(String socketUrl) {
        // Concatenating with "" turns a null argument into the literal text "null".
        this.socketUrl = "" + socketUrl;
    }

    public void start() {
        LogTool.s("开始自动连接----------------------------------");
        stop();
        // The URL is signed through HttpToolAx, and its GET request form becomes the socket
        // address.
        HttpToolAx httpToolTemp = HttpToolAx.url(socketUrl).sign();
        String url = httpToolTemp.getUrlRequestGet();

        webSocketClient = new WebSocketClient(URI.create(url)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                send("你好");
            }

            @Override
            public void onMessage(String message) {
                final QuGouMsgData messageData = JsonTool.toJava(message, QuGouMsgData.class);
                LogTool.s("websocket 收到消息：" + this + "   " + message);
                // The check and broadcast sit in a try block, so any exception they throw is
                // logged and not passed on to the socket's callback thread.
                try {
                    if (messageData.isDataOk() && messageData.data.content != null) {
                        BroadcastReceiverTool.sendAction(action_websocket_received_msg, messageData);
                    }
                } catch (Exception e) {
                    LogTool.ex(e);
                }

            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                LogTool.s("websocket onClose:" + reason);
            }

            @Override
            public void onError(Exception e) {
                LogTool.ex(e);
            }
        };
        // java-websocket counts this in seconds: a connection with no pong for about 10 seconds is
        // treated as lost.
        webSocketClient.setConnectionLostTimeout(10);
        // connect() returns without waiting for the handshake, so sending right after start() may
        // come before onOpen.
        webSocketClient.connect();
    }

    public void sendMsg(String msg){
        webSocketClient.send(msg+"");
    }

    public void stop() {
        try {
            if (webSocketClient != null) {
                webSocketClient.close();
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }
        // Cleared even if close() throws, so the next start() never reuses the old client.
        webSocketClient = null;
    }

}
