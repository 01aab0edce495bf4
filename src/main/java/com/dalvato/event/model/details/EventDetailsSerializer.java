package com.dalvato.event.model.details;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * Writes the details as one JSON object, each key's name to its value; EventDetailsDeserializer
 * reads it back.
 */
public class EventDetailsSerializer extends JsonSerializer<EventDetails> {
	@Override
	public void serialize(EventDetails details, JsonGenerator jgen, SerializerProvider provider)
			throws IOException {
		provider.defaultSerializeValue(details.getTransportMap(), jgen);
	}
}
