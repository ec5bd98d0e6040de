// Stand-in for Google Play Games' Games entry points: the games service is not rebuilt here.
// The signed-in player is one local player; a room holds that player alone, so a message to
// another participant goes nowhere. Room callbacks come on the main thread.
package com.google.android.gms.games;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;

public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope();
    public static final String LOCAL_PLAYER_ID = "local_player";
    public static final String LOCAL_PARTICIPANT_ID = "p_1";
    /** Returned by the send calls when nothing is sent. */
    public static final int SEND_FAILED = -1;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Players {
        public static String getCurrentPlayerId(GoogleApiClient client) {
            // Answers even when the client is not connected, while the real call needs a connected
            // client.
            return LOCAL_PLAYER_ID;
        }
    }

    public static final class RealTimeMultiplayer {
        /** The code passes null; no message is ever sent, so none is confirmed. */
        public interface ReliableMessageSentCallback {
        }

        private static int roomCount = 0;

        public static void create(GoogleApiClient client, final RoomConfig config) {
            ArrayList<Participant> participants = new ArrayList<Participant>();
            participants.add(new Participant(LOCAL_PARTICIPANT_ID, LOCAL_PLAYER_ID,
                Participant.STATUS_JOINED));
            final Room room = new Room("room_" + (++roomCount), participants);
            post(new Runnable() {
                @Override
                public void run() {
                    RoomUpdateListener listener = config.getRoomUpdateListener();
                    RoomStatusUpdateListener statusListener = config.getRoomStatusUpdateListener();
                    // All three callbacks come in one posted run, while the real service calls
                    // onRoomConnected only once the other players have joined and connected.
                    listener.onRoomCreated(GamesStatusCodes.STATUS_OK, room);
                    if (statusListener != null) {
                        statusListener.onConnectedToRoom(room);
                    }
                    listener.onRoomConnected(GamesStatusCodes.STATUS_OK, room);
                }
            });
        }

        public static void leave(GoogleApiClient client, final RoomUpdateListener listener,
            final String roomId) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
                }
            });
        }

        public static int sendReliableMessage(GoogleApiClient client,
            ReliableMessageSentCallback callback, byte[] messageData, String roomId,
            String recipientParticipantId) {
            return SEND_FAILED;
        }

        public static int sendUnreliableMessage(GoogleApiClient client, byte[] messageData,
            String roomId, String recipientParticipantId) {
            return SEND_FAILED;
        }
    }
}
