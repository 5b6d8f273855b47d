/*
 * Feeds a small inline document to XmlParser and checks that questions and answers come back in
 * document order with their ids, values, titles and texts.
 */
package cn.dr.lc.xml;

import static org.junit.Assert.assertEquals;

import cn.dr.lc.entity.MainEntity;
import cn.dr.lc.entity.SubEntity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {
	
	@Test
	public void parsesQuestionsAndTheirAnswers() throws Exception {
		// The first question is indented and padded with spaces, the second is on one line; " 问题一
		// " and " 甲 " must come back trimmed, and whitespace between tags must not add entries.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<questions>\n"
				+ "  <question>\n    <id> 7 </id>\n    <title> 问题一 </title>\n    <items>\n"
				+ "      <item><subId>70001</subId><value>5</value><content> 甲 </content></item>\n"
				+ "      <item><subId>70002</subId><value>0</value><content>乙</content></item>\n"
				+ "    </items>\n  </question>\n"
				+ "  <question><id>8</id><title>问题二</title><items>"
				+ "<item><subId>80001</subId><value>9</value><content>丙</content></item></items></question>\n"
				+ "</questions>\n";
		// The bytes are encoded as UTF-8 to match the declared encoding, so the Chinese text
		// survives parsing.
		List<MainEntity> list = new XmlParser().getQuestions(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		
		assertEquals(2, list.size());
		assertEquals("问题一", list.get(0).getTitle());
		assertEquals("问题二", list.get(1).getTitle());
		List<SubEntity> answers = list.get(0).getList();
		assertEquals(2, answers.size());
		assertEquals(70001, answers.get(0).getSubId());
		assertEquals(5, answers.get(0).getValue());
		assertEquals("甲", answers.get(0).getContent());
		assertEquals("乙", answers.get(1).getContent());
		SubEntity last = list.get(1).getList().get(0);
		assertEquals(80001, last.getSubId());
		assertEquals(9, last.getValue());
		assertEquals("丙", last.getContent());
	}
}
