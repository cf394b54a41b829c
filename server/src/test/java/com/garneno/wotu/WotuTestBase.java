package com.garneno.wotu;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.test.context.ActiveProfiles;

/**
 * The program as it starts, on an in-memory database and an in-JVM Kafka broker; every test class
 * extending it shares the one context.
 */
@SpringBootTest(classes = WotuApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
@EmbeddedKafka(partitions = 1)
public abstract class WotuTestBase {
}
