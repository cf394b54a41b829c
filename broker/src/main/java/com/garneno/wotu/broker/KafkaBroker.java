package com.garneno.wotu.broker;

import org.springframework.kafka.test.EmbeddedKafkaBroker;

/**
 * Starts a real Apache Kafka broker (with its ZooKeeper) on localhost, port 9092 unless another
 * port is given, and keeps it running until the process is stopped.
 */
public class KafkaBroker {

    public static void main(String[] args) throws Exception {
        // 9092 is Kafka's usual port. A non-numeric argument throws NumberFormatException.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9092;
        // One broker, without controlled shutdown, and one partition for each topic.
        EmbeddedKafkaBroker broker = new EmbeddedKafkaBroker(1, false, 1)
                .kafkaPorts(port)
                .brokerProperty("listeners", "PLAINTEXT://localhost:" + port)
                .brokerProperty("auto.create.topics.enable", "true");
        broker.afterPropertiesSet();
        Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
        System.out.println("Kafka broker up at " + broker.getBrokersAsString());
        // Blocks for good, because the thread waits on itself; the shutdown hook stops the broker.
        Thread.currentThread().join();
    }
}
