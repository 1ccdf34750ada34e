/*
 * Stand-in for RongCloud IM (io.rong, served by no registry reachable here; messaging is a vendor
 * service). Written from the app's callers: the chat kit's entry point, where the app
 * registers who supplies a location to send and who handles taps in a conversation. With no IM
 * service here no conversation runs, so the registered objects are only kept.
 */
package io.rong.imkit;

import android.content.Context;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

public class RongIM {

    private static LocationProvider locationProvider;
    private static ConversationBehaviorListener conversationBehaviorListener;

    private RongIM() {
    }

    /**
     * Connects the chat kit to the app; with no IM service here nothing more is set up.
     */
    public static void init(Context context) {
    }

    private static final RongIM instance = new RongIM();

    public static RongIM getInstance() {
        return instance;
    }

    /**
     * Connects with the user's chat token; with no IM service here the connection fails at once:
     * no network to the service.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (callback != null) {
            callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
        }
    }

    /**
     * Opens the customer-service chat; with no IM service here no chat opens.
     */
    public void startCustomerServiceChat(Context context, String customerServiceId, String title, CSCustomServiceInfo info) {
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);
        }
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }
}
