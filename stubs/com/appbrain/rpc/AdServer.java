// Stand-in for the SDK's server (the network and its API server): RpcClient.call hands each request
// here in-process and no socket is opened. One small method per RPC method; tests read log and
// change settings, mediation and reachable.
package com.appbrain.rpc;

import com.appbrain.data.MediationData.AdNetwork;
import com.appbrain.data.MediationData.AdOption;
import com.appbrain.net.RequestException;
import com.appbrain.proto.Mediation.AdRequest;
import com.appbrain.proto.Mediation.MediationConfig;
import com.appbrain.protocol.AdResponse;
import com.appbrain.protocol.AppEvent;
import com.appbrain.protocol.UpdateRequest;
import com.appbrain.protocol.UpdateResponse;
import com.appbrain.wire.RequestEnvelope;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdServer {
  /** Every request ("up", ...) and every event or report, in order. */
  public static final List<String> log = Collections.synchronizedList(new ArrayList<>());
  /** The settings "up" answers with. */
  public static final Map<String, String> settings = Collections.synchronizedMap(new LinkedHashMap<>());
  /** False: every call fails as when the network is down. */
  public static volatile boolean reachable = true;

  /** The options "med" answers with, in order: network, option id, weight, server params. */
  public static final List<Object[]> mediation = Collections.synchronizedList(new ArrayList<>(List.of(
      new Object[] {AdNetwork.ADMOB, 2, 1f, "am"}, new Object[] {AdNetwork.APPBRAIN, 1, 1f, "ab"})));
  private static int configs;

  /** Answers the envelope's request for method with the answer's bytes. */
  public static byte[] handle(String method, byte[] envelope) throws RequestException {
    if (!reachable) throw new RequestException("Server not reachable");
    log.add(method);
    try {
      byte[] request = RequestEnvelope.parseFrom(envelope).getPayload();
      switch (method) {
        case "up": return update(UpdateRequest.parseFrom(request));
        case "ads": return ads();
        case "med": return mediation((AdRequest) new AdRequest().parse(request));
        default: throw new RequestException("Unknown method: " + method);
      }
    } catch (InvalidProtocolBufferException e) {
      throw new RequestException("Bad request: " + e);
    }
  }

  private static byte[] update(UpdateRequest request) {
    for (int i = 0; i < request.getAppEventCount(); i++) {
      AppEvent event = request.getAppEvent(i);
      log.add("event " + event.getEventType() + " " + event.getHashedPackageName());
    }
    UpdateResponse response = new UpdateResponse();
    synchronized (settings) {
      for (Map.Entry<String, String> setting : settings.entrySet()) {
        response.add(1, setting.getKey());
        response.add(2, setting.getValue());
      }
    }
    return response.toByteArray();
  }

  /**
   * Three ads, filled the way the SDK reads them: title is the package name, developer the link
   * a click opens, rating the install extra; installed and category (the click URL) are shared.
   */
  private static byte[] ads() {
    AdResponse response = new AdResponse();
    for (int i = 1; i <= 3; i++) {
      response.add(1, "com.example.app" + i);
      response.add(2, "Example app " + i);
      response.add(4, "com.example.app" + i);
      response.add(5, "market://details?id=com.example.app" + i);
      response.add(6, "as=0");
    }
    response.set(9, true);
    response.set(10, "https://ads.invalid/click?v=1");
    return response.toByteArray();
  }

  /** A config of the mediation options, valid an hour, with a new id "cfg-n" each time. */
  private static synchronized byte[] mediation(AdRequest request) {
    log.add("med previous " + request.getPreviousConfigId());
    MediationConfig config = new MediationConfig();
    synchronized (mediation) {
      for (Object[] entry : mediation) {
        AdOption option = new AdOption();
        option.set(1, entry[1]);
        option.set(2, entry[0]);
        option.set(3, entry[3]);
        config.add(1, option);
        config.add(2, entry[2]);
      }
    }
    config.set(3, 3600);
    config.set(4, "cfg-" + ++configs);
    return config.toByteArray();
  }
}
