package com.drarara.stuwork.platform;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.Program;
import com.drarara.thirdpart.feign.ISendMessageClient;
import com.drarara.thirdpart.vo.MessageReceptionVO;
import org.junit.jupiter.api.Test;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictCache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The parts every module runs through: base data over feign, the dictionary cache, the message service.
 */
class PlatformTest {

	@Test
	void studentLookupAnswersOverFeignFromTheBaseTables() {
		Program.context();
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, tenant_id, student_no, student_name, dept_id, class_id, grade, is_deleted)"
			+ " VALUES (9200001, '000000', 'PF-STU-1', '平台学生', 1, 1, 2025, 0)");
		R<StudentDTO> found = Program.bean(IStudentClient.class).getStudentByNo("PF-STU-1");
		assertEquals("平台学生", found.getData().getStudentName());
		assertEquals("平台学生", BaseCache.getBaseStudentById(9200001L).getStudentName());

		R<StudentDTO> missing = Program.bean(IStudentClient.class).getStudentByNo("PF-NOBODY");
		assertNull(missing.getData());
	}

	@Test
	void dictionaryValueSavedInBladeDictComesBackThroughDictCache() {
		Program.context();
		String code = "pf_dict_" + System.nanoTime();
		Program.jdbc().update("INSERT INTO blade_dict (id, parent_id, code, dict_key, dict_value, sort, is_deleted) VALUES (?, 0, ?, '-1', '平台字典', 0, 0)",
			System.nanoTime(), code);
		Long parent = Program.jdbc().queryForObject("SELECT id FROM blade_dict WHERE code = ? AND parent_id = 0", Long.class, code);
		Program.jdbc().update("INSERT INTO blade_dict (id, parent_id, code, dict_key, dict_value, sort, is_deleted) VALUES (?, ?, ?, '7', '第七项', 1, 0)",
			System.nanoTime(), parent, code);
		assertEquals("第七项", DictCache.getValue(code, "7"));
		assertEquals("7", DictCache.getKey(code, "第七项"));
	}

	@Test
	void messageSentThroughTheMessageClientIsStored() {
		Program.context();
		String title = "平台消息" + System.nanoTime();
		MessageReceptionVO message = new MessageReceptionVO();
		message.setTitle(title);
		message.setContent("内容");
		message.setPersonNo("PF-STU-1");
		assertTrue(Program.bean(ISendMessageClient.class).sendMessageOne(message).isSuccess());
		assertEquals(1, Program.jdbc().queryForObject("SELECT COUNT(*) FROM THIRDPART_MESSAGE_RECEPTION WHERE TITLE = ? AND PERSON_NO = 'PF-STU-1'",
			Integer.class, title));
	}

}
