/*
 * Builds MQTT client settings for a given client id from the default MqttConfig: one broker
 * address with its scheme chosen from the port, the config's username and password, a persistent
 * session (cleanStart false) and a fixed retry policy. The separate host getter returns a constant
 * and is not used by the builder.
 */
package sdk.main.core;

import kotlin.collections.CollectionsKt;

import mqtt.BrokerAddress;
import mqtt.MqttClientSettings;
import mqtt.RetryPolicy;
import nullsafe.NullChecks;

public abstract class MqttClientFactory {
   public static final String getMqttBrokerHost() {
      return "an-mq.beacon.example";
   }

   public static final MqttClientSettings createMqttClient(String clientId) {
      // A null clientId fails here, before any config is read or any settings are built.
      NullChecks.checkNotNullParameter(clientId, "clientId");
      MqttConfig config = MqttConfig.Companion.getDefault();
      // port 8883 is the TLS port, anything else is plain TCP
      return new MqttClientSettings.Builder().serverAddresses(CollectionsKt.listOf(new BrokerAddress(config.getHost(), config.getPort(), config.getPort() == 8883 ? "ssl" : "tcp"))).identifier(clientId).username(config.getUsername()).password(config.getPassword()).cleanStart(false).retry(new RetryPolicy(30, false, 2, null)).build();
   }
}
