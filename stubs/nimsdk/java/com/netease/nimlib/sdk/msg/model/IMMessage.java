// Stand-in for the NetEase IM SDK (not served): a message and its stored JSON form.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.UUID;

/**
 * A class with a public constructor in this stub; in the SDK, IMMessage is an interface whose
 * instances come from MessageBuilder.
 */
public class IMMessage implements Serializable {
    private String uuid = UUID.randomUUID().toString();
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String content;
    private final MsgAttachment attachment;
    private String fromAccount;
    private long time = System.currentTimeMillis();
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;

    public IMMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.content = content;
        this.attachment = attachment;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getContent() {
        return content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public long getTime() {
        return time;
    }

    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public String toJson() {
        try {
            return new JSONObject().put("uuid", uuid).put("from", fromAccount).put("to", sessionId).put("content", content)
                    .put("attach", attachment == null ? null : attachment.toJson(false)).put("time", time).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Rebuilds a stored message as the viewer sees it; the attachment goes through the parser. */
    public static IMMessage fromJson(String json, String viewer, MsgAttachmentParser parser) {
        try {
            JSONObject o = new JSONObject(json);
            String from = o.getString("from"), attach = o.optString("attach", null);
            boolean out = from.equals(viewer);
            IMMessage m = new IMMessage(out ? o.getString("to") : from, SessionTypeEnum.P2P, o.optString("content", null),
                    attach == null || parser == null ? null : parser.parse(attach));
            m.uuid = o.getString("uuid");
            m.fromAccount = from;
            m.time = o.getLong("time");
            m.direct = out ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
            return m;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
