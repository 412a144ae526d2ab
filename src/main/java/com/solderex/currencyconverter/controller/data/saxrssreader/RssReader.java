/*
 * Parses the feed stream with a SAX handler that gathers element text in a buffer, starts an
 * RssItem at each item tag and, at each closing tag inside an item, stores the text in the
 * matching field. The item is appended to the feed at its own closing tag. Text of the channel's
 * own title and link is ignored because no item is open then.
 */
package com.solderex.currencyconverter.controller.data.saxrssreader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads an RSS 2.0 feed with SAX: each item's title, link and pubDate (RFC 822).
 */
public class RssReader {

	public static RssFeed read(URL url) throws SAXException, IOException {
		final RssFeed feed = new RssFeed();
		InputStream stream = url.openStream();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(stream, new DefaultHandler() {
				private RssItem item;
				private final StringBuilder text = new StringBuilder();

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					// The buffer is cleared at every opening tag, so it holds only the text since
					// the latest one. The parser may deliver that text in several chunks, which is
					// why characters appends.
					text.setLength(0);
					if ("item".equals(qName)) {
						item = new RssItem();
					}
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					text.append(ch, start, length);
				}

				@Override
				public void endElement(String uri, String localName, String qName) throws SAXException {
					// This skips end tags outside an item.
					if (item == null) {
						return;
					}
					String value = text.toString().trim();
					if ("title".equals(qName)) {
						item.setTitle(value);
					} else if ("link".equals(qName)) {
						item.setLink(value);
					} else if ("pubDate".equals(qName)) {
						try {
							// The English locale lets day and month names parse on a device of any
							// language. A date that does not match aborts the whole parse as a
							// SAXException.
							item.setPubDate(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse(value));
						} catch (ParseException e) {
							throw new SAXException(e);
						}
					} else if ("item".equals(qName)) {
						feed.getRssItems().add(item);
						item = null;
					}
				}
			});
		} catch (ParserConfigurationException e) {
			// Wrapping the configuration error leaves callers only SAXException and IOException to
			// handle.
			throw new SAXException(e);
		} finally {
			// The stream closes whether parsing succeeds or throws.
			stream.close();
		}
		return feed;
	}
}
