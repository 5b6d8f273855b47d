/*
 * Parses a stream of question XML with SAX into MainEntity objects, each holding a list of
 * SubEntity items. getQuestions sets up the factory, passes the stream to the private handler, and
 * returns the list that handler built. As elements open, the handler keeps the current list,
 * question, item list and item in fields, and gathers text into one shared buffer. At each closing
 * tag it stores the trimmed text in the current object or attaches that object to its parent.
 * Elements must nest as questions, question, items, item, because closing tags write into objects
 * made by the matching opening tags.
 */
package cn.dr.lc.xml;

import android.util.Log;

import cn.dr.lc.entity.MainEntity;
import cn.dr.lc.entity.SubEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParser {
	private static final String TAG = "XmlParser";

	public List<MainEntity> getQuestions(InputStream is) throws IOException, ParserConfigurationException, SAXException{
		Log.i(TAG, "getQuestions");
		SAXParserFactory factory = SAXParserFactory.newInstance();  
		// The handler matches by localName, which a parser that is not namespace-aware leaves empty.
		factory.setNamespaceAware(true);
		// do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();
		QuestionsParser qp = new QuestionsParser();
		parser.parse(is, qp);
		// This is null if the stream had no "questions" element.
		return qp.getmList();
	}
	
	private static final class QuestionsParser extends DefaultHandler{   
		private List<MainEntity> mList = null;
		private MainEntity mEntity = null;
		private List<SubEntity> sList = null;
		private SubEntity sEntity = null;
		/**
		 * SAX may split one text node over several characters() calls, so the text is collected
		 * here and read at the closing tag.
		 */
		private StringBuffer buffer = new StringBuffer();
		
		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
		}
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// Other names such as "id" or "title" create nothing here; their text is taken at
			// endElement.
			if(localName.equals("questions")){
				mList = new ArrayList<MainEntity>();
			}else if(localName.equals("question")){
				mEntity = new MainEntity();
			}else if(localName.equals("items")){
				sList = new ArrayList<SubEntity>();
			}else if(localName.equals("item")){
				sEntity = new SubEntity();
			}
			super.startElement(uri, localName, qName, attributes);
		}
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			buffer.append(ch, start, length);
			super.characters(ch, start, length);
		}

		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
		}
		
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// the buffer is kept after a closing "question" element
			boolean flag = true;
			if(localName.equals("question")){
				mList.add(mEntity);
				flag = false;
			}else if(localName.equals("id")){
				// parseInt throws NumberFormatException on empty or non-numeric text, which ends
				// the parse; for example " 7 " is trimmed to "7" and gives 7.
				mEntity.setId(Integer.parseInt(buffer.toString().trim()));
			}else if(localName.equals("title")){
				mEntity.setTitle(buffer.toString().trim());
			}else if(localName.equals("items")){
				// The question takes this list instance itself, which the following "item"
				// elements then fill.
				mEntity.setList(sList);
			}else if(localName.equals("item")){
				sList.add(sEntity);
			}else if(localName.equals("subId")){
				sEntity.setSubId(Integer.parseInt(buffer.toString().trim()));
			}else if(localName.equals("value")){
				sEntity.setValue(Integer.parseInt(buffer.toString().trim()));
			}else if(localName.equals("content")){
				sEntity.setContent(buffer.toString().trim());
			}
			if(flag)
				buffer.setLength(0);
			super.endElement(uri, localName, qName);
		}

		public List<MainEntity> getmList() {
			return mList;
		}
	}   
}
