/*
 * Turns a JSON object into the matching EventDetails subtype. The field names of the parsed tree
 * choose a builder, and each field becomes one map entry. The entries are loaded in a single
 * messageArgs call before build(), so values are stored as given, without the checks that typed
 * setters apply.
 */
package com.dalvato.event.model.details;

import com.dalvato.event.model.interfaces.DalvatoKey;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class EventDetailsDeserializer extends JsonDeserializer<EventDetails> {
	@Override
	public EventDetails deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		ObjectCodec oc = jp.getCodec();
		JsonNode node = oc.readTree(jp);

		return getDetails(node);

	}

	private static EventDetails getDetails(JsonNode node) {
		EventDetails.Builder<? extends EventDetails.Builder<?, ? extends EventDetails>, ? extends EventDetails> builder = getDetailsBuilder(ImmutableList.copyOf(node
				.fieldNames()));

		ImmutableMap.Builder<DalvatoKey, Object> mapBuilder = createMap(node.fields());

		return builder.messageArgs(mapBuilder.build()).build();
	}

	/**
	 * Flattens JSON arrays: each element becomes its text form, so [1,"a"] is stored as the list
	 * "1", "a".
	 */
	private static final Function<JsonNode, String> jsonNodeAsText = new Function<JsonNode, String>() {
		@Override
		public String apply(JsonNode input) {
			return input.asText();
		}
	};

	private static ImmutableMap.Builder<DalvatoKey, Object> createMap(
			Iterator<Map.Entry<String, JsonNode>> fields) {
		ImmutableMap.Builder<DalvatoKey, Object> mapBuilder = ImmutableMap.builder();
		while (fields.hasNext()) {
			final Map.Entry<String, JsonNode> entry = fields.next();
			final DalvatoKey knownKey = knownKey(entry.getKey());
			// Field names outside the known enums get a key compared by name only, so a later
			// lookup with any DalvatoKey of that name finds the value; arrays become lists of
			// strings, and every other node becomes its text value.
			mapBuilder.put(
					knownKey != null ? knownKey : new DalvatoKey() {
						private final String name = entry.getKey();

						@Override
						public String name() {
							return name;
						}

						@Override
						public String toString() {
							return name();
						}
						
						@Override
						public boolean equals(Object obj) {
							if (obj instanceof DalvatoKey) {
								return Objects.equals(name,((DalvatoKey) obj).name());
							} else {
								return false;
							}
						}

						@Override
						public int hashCode() {
							return Objects.hashCode(name);
						}
					},
					entry.getValue().isArray() ? Lists.newArrayList(Iterators.transform(entry
							.getValue().elements(), jsonNodeAsText)) : entry
							.getValue().asText());
		}
		return mapBuilder;
	}

	// The details getters look their values up by these enum constants, which are equal only to
	// themselves, so a field with one of their names is keyed by the constant.
	private static DalvatoKey knownKey(String name) {
		// The list is rebuilt on each call, and the first constant whose name matches is returned.
		for (DalvatoKey key : ImmutableList.<DalvatoKey> builder().add(ErrorDetails.KEYS.values())
				.add(MoveDetails.KEYS.values()).add(ReconfigureDetails.keys.values()).build()) {
			if (key.name().equals(name)) {
				return key;
			}
		}
		return null;
	}

	private static EventDetails.Builder<? extends EventDetails.Builder<?, ? extends EventDetails>, ? extends EventDetails> getDetailsBuilder(
			List<String> keys) {
		// Checks run in a fixed order and error keys take precedence, so JSON with both CPU and
		// MESSAGE becomes ErrorDetails; a reconfigure object is recognised only by CPU or RAM, so
		// one carrying only DVD falls through to MessageDetails.
		if (keys.contains(ErrorDetails.KEYS.SCOPE.name())
				|| keys.contains(ErrorDetails.KEYS.MESSAGE.name())
				|| keys.contains(ErrorDetails.KEYS.CODE.name())) {
			return ErrorDetails.builder();
		} else if (keys.contains(MoveDetails.KEYS.TARGETURI.name())) {
			return MoveDetails.builder();
		} else if (keys.contains(ReconfigureDetails.keys.CPU.name())
				|| keys.contains(ReconfigureDetails.keys.RAM.name())) {

			return ReconfigureDetails.builder();

		} else {
			return MessageDetails.builder();
		}
	}
}
