/*
 * Exercises the Excel import and export helpers end to end against a real Redis. In the first test
 * a two-row sheet is written in memory, imported through a validating read listener, progress is
 * polled from Redis, and the rejected row is exported back as an error workbook that is parsed and
 * checked. The second test exports data and reads the bytes back to check the headers and values.
 * The BeforeAll method must run before either test: it publishes a context holding BladeRedis
 * through SpringUtil, and the test reads BladeRedis back from there. The host comes from
 * STUWORK_REDIS_HOST, defaulting to localhost, on port 6379.
 */
package com.drarara.basedata.excel;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.excel.template.ExcelTemplate;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.config.RedisTemplateConfiguration;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Excel 导入（读监听器校验、错误数据存 redis 并导出）与数据导出，需本机 redis
 */
class ExcelImportExportTest {

	/**
	 * Two-column row model for a student sheet; the errorMsg property comes from ExcelTemplate and
	 * is excluded when the input sheet is written.
	 */
	public static class StudentRow extends ExcelTemplate {
		@ExcelProperty("学号")
		private String studentNo;
		@ExcelProperty("姓名")
		private String studentName;

		/**
		 * EasyExcel needs this public no-argument constructor to create a row object for each row
		 * it reads; the tests also pass new StudentRow() as the template instance.
		 */
		public StudentRow() {
		}

		StudentRow(String studentNo, String studentName) {
			this.studentNo = studentNo;
			this.studentName = studentName;
		}

		public String getStudentNo() {
			return studentNo;
		}

		public void setStudentNo(String studentNo) {
			this.studentNo = studentNo;
		}

		public String getStudentName() {
			return studentName;
		}

		public void setStudentName(String studentName) {
			this.studentName = studentName;
		}
	}

	/**
	 * Read listener that validates each row and, instead of writing to a database, collects the
	 * accepted rows in saved so the test can inspect them.
	 */
	static class StudentRowReadListener extends ExcelTemplateReadListenerV1<StudentRow> {
		final List<StudentRow> saved = new ArrayList<>();

		/**
		 * afterInit is called straight after the base constructor; its override does nothing here.
		 */
		StudentRowReadListener(BladeUser user) {
			super(user);
			afterInit();
		}

		/**
		 * Prefix for this listener's Redis keys, scoped by user; for user 1 it is test:student:1.
		 */
		@Override
		public String getRedisKeyPrefix() {
			return "test:student:" + user.getUserId();
		}

		@Override
		public void afterInit() {
		}

		@Override
		public void importEnd() {
		}

		/**
		 * Returns the result of addAll, which is true whenever dataList is non-empty.
		 */
		@Override
		public boolean saveDataBase(List<StudentRow> dataList, BladeUser user) {
			return saved.addAll(dataList);
		}

		/**
		 * Only the name is checked: null or zero-length fails with an error text attached to the
		 * row. A name of only spaces would pass this check, yet the test expects the blank second
		 * row to fail and the padded number to be stored as 2020001, so cell values are trimmed
		 * before they reach here.
		 */
		@Override
		public boolean verifyHandler(StudentRow entity) {
			if (entity.getStudentName() == null || entity.getStudentName().isEmpty()) {
				setErrorMessage(entity, "[姓名]不能为空;");
				return false;
			}
			return true;
		}
	}

	/**
	 * Builds a minimal Spring context holding only BladeRedis over a Lettuce connection, so no
	 * application has to start.
	 */
	@BeforeAll
	static void redis() {
		LettuceConnectionFactory factory = new LettuceConnectionFactory(System.getenv().getOrDefault("STUWORK_REDIS_HOST", "localhost"), 6379);
		// The connection factory must be initialised before the template can obtain connections.
		factory.afterPropertiesSet();
		RedisTemplateConfiguration config = new RedisTemplateConfiguration();
		// Reuses the framework's template and serializer configuration instead of Spring's
		// defaults.
		RedisTemplate<String, Object> redisTemplate = config.redisTemplate(factory, config.redisSerializer());
		redisTemplate.afterPropertiesSet();
		GenericApplicationContext context = new GenericApplicationContext();
		context.registerBean(BladeRedis.class, () -> new BladeRedis(redisTemplate));
		context.refresh();
		// The context is set on a new SpringUtil instance, and the later static SpringUtil.getBean
		// call resolves BladeRedis from it.
		new SpringUtil().setApplicationContext(context);
	}

	@Test
	void importReportsBadRowAndErrorExportReturnsIt() throws Exception {
		// Builds the input workbook: row one has a valid student number padded with spaces, and
		// row two has a blank name that validation must reject.
		ByteArrayOutputStream sheet = new ByteArrayOutputStream();
		EasyExcel.write(sheet, StudentRow.class).excludeColumnFieldNames(Arrays.asList("errorMsg")).sheet("学生")
			.doWrite(Arrays.asList(new StudentRow(" 2020001 ", "张三"), new StudentRow("2020002", "  ")));
		BladeUser user = new BladeUser();
		user.setUserId(1L);
		StudentRowReadListener listener = new StudentRowReadListener(user);

		// The result's data is a map of Redis keys, scheduleKey for progress and errorKey for
		// rejected rows. Progress is polled below rather than read once.
		R<?> result = ExcelImportUtils.importExcel(new MockMultipartFile("file", "学生.xlsx", null, sheet.toByteArray()), listener, new StudentRow());

		Map<?, ?> keys = (Map<?, ?>) result.getData();
		BladeRedis redis = SpringUtil.getBean(BladeRedis.class);
		String schedule = null;
		// Polls up to 100 times, 100 ms apart (about ten seconds), until the progress string
		// starts with status 1.
		for (int i = 0; i < 100 && (schedule == null || !schedule.startsWith("导入状态:1")); i++) {
			Thread.sleep(100);
			schedule = redis.get((String) keys.get("scheduleKey"));
		}
		// Two rows processed: one correct and one wrong, matching the two rows written above.
		assertEquals("导入状态:1,已处理条数:2,其中正确条数:1,错误条数:1", schedule);
		assertEquals(1, listener.saved.size());
		// The stored student number has lost its surrounding spaces.
		assertEquals("2020001", listener.saved.get(0).getStudentNo());

		MockHttpServletRequest request = new MockHttpServletRequest();
		// The error export locates the rejected rows through the errorKey request parameter.
		request.setParameter("errorKey", (String) keys.get("errorKey"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		ExcelExportUtils.exportErrorNew("学生导入", new StudentRow(), Arrays.asList(new StudentRow("学号示例", "姓名示例")), request, response);

		// Reads the response bytes back with the same row class, so the error column maps onto
		// getErrorMsg.
		List<StudentRow> errors = EasyExcel.read(new ByteArrayInputStream(response.getContentAsByteArray())).head(StudentRow.class).sheet(0).doReadSync();
		assertEquals(1, errors.size());
		// The single error row is the second input row, with its validation text.
		assertEquals("2020002", errors.get(0).getStudentNo());
		assertEquals("[姓名]不能为空;", errors.get(0).getErrorMsg());
	}

	@Test
	void exportDataWritesRowsWithoutErrorColumn() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		ExcelExportUtils.exportData("学生名单", new StudentRow(), Arrays.asList(new StudentRow("2020001", "张三")), new MockHttpServletRequest(), response);

		// The download file name in Content-Disposition ends in .xlsx.
		assertTrue(response.getHeader("Content-Disposition").endsWith(".xlsx"));
		// headRowNumber(0) returns the header as data, so rows.get(0) holds the column titles and
		// rows.get(1) the first record; only two columns appear, so the error column was left out
		// of the export.
		List<Map<Integer, String>> rows = EasyExcel.read(new ByteArrayInputStream(response.getContentAsByteArray())).sheet(0).headRowNumber(0).doReadSync();
		assertEquals(Arrays.asList("学号", "姓名"), new ArrayList<>(rows.get(0).values()));
		assertEquals(Arrays.asList("2020001", "张三"), new ArrayList<>(rows.get(1).values()));
	}
}
