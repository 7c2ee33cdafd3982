/*
 * Sends ad-list and mediation-config requests to the API server and parses the replies.
 * getInstance creates one shared client lazily under the class lock. Each fetch passes the request
 * and an endpoint name to the inherited call, and a null byte reply becomes a null result rather
 * than an exception.
 */
package com.appbrain.ads;

import android.content.Context;

import com.appbrain.e.ProtoMessage;
import com.appbrain.proto.Mediation.AdRequest;
import com.appbrain.proto.Mediation.MediationConfig;
import com.appbrain.protocol.AdResponse;
import com.appbrain.rpc.RpcClient;
import com.appbrain.wire.RequestEnvelope;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * RPC client for ad lists.
 */
public final class AdEnvironment extends RpcClient {

    private static AdEnvironment instance;

    private AdEnvironment() {
        super(Hosts.API_SERVER);
    }

    public static synchronized AdEnvironment getInstance(Context context) {
        if (instance == null) {
            instance = new AdEnvironment();
        }
        return instance;
    }

    public AdResponse fetchAds(AdRequest request) throws IOException, InvalidProtocolBufferException {
        // The name "ads" or "med" selects the endpoint; bytes that fail to parse raise
        // InvalidProtocolBufferException.
        byte[] bytes = call(request, "ads");
        return bytes == null ? null : AdResponse.parseFrom(bytes);
    }

    public MediationConfig fetchMediationConfig(AdRequest request) throws IOException, InvalidProtocolBufferException {
        byte[] bytes = call(request, "med");
        return bytes == null ? null : MediationConfig.parseFrom(bytes);
    }

    @Override
    protected RequestEnvelope createRequest(ProtoMessage message, String host) {
        // The message is serialized as it stands, with no client info added, and addressed to the
        // given host.
        return RequestEnvelope.create(host, message.toByteArray());
    }
}
