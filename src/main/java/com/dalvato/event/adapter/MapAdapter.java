/*
 * Converts between an optional map keyed by EntityAction.KEYS and a DOM element named "details"
 * holding one child element per entry. marshal builds a fresh document from a DocumentBuilder that
 * is created on first use and then cached, and writes each entry through marshalMap. unmarshal
 * reads the element's children in order through the recursive unmarshalMap, which fills one
 * HashMap shared across all recursive calls. An absent map marshals to an empty details element,
 * which reads back as a present, empty map.
 */
package com.dalvato.event.adapter;

import com.dalvato.event.model.enumerations.EntityAction;
import com.google.common.base.Enums;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MapAdapter extends XmlAdapter<Element, Optional<Map<EntityAction.KEYS, String>>>
{
    /**
     * Created lazily by getDocumentBuilder on the first marshal call and reused by every later
     * marshal call on the same adapter instance.
     */
    private DocumentBuilder documentBuilder;

    private static final String ROOT_ELEMENT_NAME = "details";

    private DocumentBuilder getDocumentBuilder() throws Exception
    {
        if (null == documentBuilder)
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            documentBuilder = dbf.newDocumentBuilder();
        }
        return documentBuilder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Element marshal(final Optional<Map<EntityAction.KEYS, String>> map) throws Exception
    {
        DocumentBuilder db = getDocumentBuilder();
        Document document = db.newDocument();
        Element rootElement = document.createElement(ROOT_ELEMENT_NAME);

        // When the optional is absent no children are added, so the result is an empty details
        // element rather than null.
        if (map.isPresent())
        {
            marshalMap(map.get(), rootElement, document);
        }

        document.appendChild(rootElement);

        return rootElement;
    }

    private static Element marshalMap(final Map<EntityAction.KEYS, String> map,
        final Element rootElement, final Document document)
    {
        for (Map.Entry<EntityAction.KEYS, String> entry : map.entrySet())
        {
            // The element name is the constant's name lower-cased, so KEYS.NOTIFICATION is written
            // as a "notification" element; unmarshalMap upper-cases it again to look it up.
            Element element = document.createElement(entry.getKey().name().toLowerCase());
            Object value = entry.getValue();
            // A null value is written as empty text, so the element has no child node and
            // unmarshalMap's first branch reads it back as null.
            element.setTextContent(value == null ? "" : value.toString());
            rootElement.appendChild(element);
        }

        return rootElement;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Optional<Map<EntityAction.KEYS, String>> unmarshal(final Element element) throws Exception
    {
        // A null element returns null itself, not an absent Optional.
        if (null == element)
            return null;
        // Parsing starts at the first child and walks forward through its siblings, and every step
        // writes into this one new map.
        return unmarshalMap(element.getFirstChild(), new HashMap<EntityAction.KEYS, String>());
    }

    private Optional<Map<EntityAction.KEYS, String>> unmarshalMap(final Node node,
        final Map<EntityAction.KEYS, String> map)
    {
        // A details element with no children reads back as a present, empty map.
        if (node == null)
        {
            return Optional.fromNullable(map);
        }

        if (node.getNodeType() == Node.ELEMENT_NODE && node.getFirstChild() == null)
        {
            // Names are upper-cased, as marshal writes them in lower case, and looked up with
            // Enums.getIfPresent. Names that match no constant become KEYS.NOTIFICATION. A repeated
            // key keeps the last sibling's value.
            map.put(Enums.getIfPresent(EntityAction.KEYS.class, node.getNodeName().toUpperCase()).or(EntityAction.KEYS.NOTIFICATION), null);
        }
        else if (node.getNodeType() == Node.ELEMENT_NODE
            && node.getFirstChild().getNodeType() == Node.TEXT_NODE)
        {
            map.put(Enums.getIfPresent(EntityAction.KEYS.class, node.getNodeName().toUpperCase()).or(EntityAction.KEYS.NOTIFICATION), node
                .getFirstChild().getNodeValue());
        }

        // Each sibling is handled by a further recursive call, so the stack depth grows with the
        // number of children; the call's return value is ignored because the shared map already
        // holds its entries.
        if (node.getNextSibling() != null)
        {
            unmarshalMap(node.getNextSibling(), map);
        }

        return Optional.fromNullable(map);
    }

}
