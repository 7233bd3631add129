/*
 * Drives a row-by-row Excel import. EasyExcel calls invoke for each row; invoke trims the strings,
 * runs the subclass's verifyHandler and puts the row into a success buffer or an error buffer.
 * When a buffer reaches its batch size it is flushed: successes go through saveDataBase, and
 * errors are pushed as one element onto a redis list. doAfterAllAnalysed flushes what is left,
 * calls importEnd, then marks progress complete. The error and progress keys share one prefix and
 * a timestamp, and callers read them through the getters.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.drarara.basedata.excel.template.ExcelTemplate;
import com.drarara.basedata.excel.utils.BeanAttributeValueTrimUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.SpringUtil;

/**
 * Excel导入读监听器：逐行去空格、校验，正确数据每1000条入库，错误数据每1000条存入redis列表（30分钟有效），
 * 导入进度存入redis。子类在构造函数末尾调用 afterInit()。
 */
public abstract class ExcelTemplateReadListenerV1<T extends ExcelTemplate> extends AnalysisEventListener<T> {
	private static final Logger log = LoggerFactory.getLogger(ExcelTemplateReadListenerV1.class);
	private static final int BATCH_SIZE = 1000;
	private static final long EXPIRE_SECONDS = 1800L;
	protected BladeRedis redisCache;
	protected BladeUser user;
	protected List<T> successList = new ArrayList<>();
	private final List<T> errorList = new ArrayList<>();
	private int index = 0;
	private int successNumber = 0;
	private int errorNumber = 0;
	private String redisKeyImportErrorList;
	private String redisKeySchedule;

	public ExcelTemplateReadListenerV1(BladeUser user) {
		this(SpringUtil.getBean(BladeRedis.class), user);
	}

	protected ExcelTemplateReadListenerV1(BladeRedis redisCache, BladeUser user) {
		this.redisCache = redisCache;
		this.user = user;
		// getRedisKeyPrefix runs inside this constructor, before subclass fields are assigned, so
		// implementations must return a value that does not depend on those fields.
		String prefix = "import:" + getRedisKeyPrefix();
		// The millisecond timestamp suffix separates successive imports that use the same prefix.
		long now = DateUtil.current();
		this.redisKeyImportErrorList = prefix + ":error:list:" + now;
		this.redisKeySchedule = prefix + ":schedule:" + now;
		// Writes an in-progress value at once, so a poller sees zero rows processed before the
		// first row arrives; redisCache and both keys must already be set.
		setScheduleValue(0);
	}

	public abstract String getRedisKeyPrefix();

	public abstract void afterInit();

	public abstract void importEnd();

	public abstract boolean saveDataBase(List<T> dataList, BladeUser user);

	public abstract boolean verifyHandler(T entity);

	@Override
	public void invoke(T entity, AnalysisContext analysisContext) {
		// Clears any earlier message so the row's error text reflects only this validation.
		entity.setErrorMsg(null);
		// Trimming runs outside the try block, so an exception thrown here propagates out of
		// invoke.
		BeanAttributeValueTrimUtils.beanAttributeValueTrim(entity);
		boolean isVerify = false;
		try {
			// A thrown exception leaves isVerify false, so the row goes to the error list with a
			// generic message that replaces any text verifyHandler set before throwing.
			isVerify = verifyHandler(entity);
		} catch (Exception e) {
			log.error("检验数据出异常了", e);
			entity.setErrorMsg("检验数据出异常了");
		}
		if (isVerify) {
			successList.add(entity);
			successNumber++;
		} else {
			errorList.add(entity);
			errorNumber++;
		}
		index++;
		// Progress is refreshed after every 100th row, for example after row 100 and row 200;
		// counts in between show up only at the next refresh or at completion.
		if (index % 100 == 0) {
			setScheduleValue(0);
		}
		// Because a flush clears the buffer, a batch is saved each time exactly 1000 accepted rows
		// have built up.
		if (successList.size() >= BATCH_SIZE) {
			saveSuccessDataToDataBase();
		}
		if (errorList.size() >= BATCH_SIZE) {
			saveErrorDataToRedis();
		}
	}

	@Override
	public void doAfterAllAnalysed(AnalysisContext analysisContext) {
		if (!errorList.isEmpty()) {
			saveErrorDataToRedis();
		}
		if (!successList.isEmpty()) {
			saveSuccessDataToDataBase();
		}
		importEnd();
		// The completion flag is written last, so status 1 means both buffers were flushed and
		// importEnd returned.
		setScheduleValue(1);
	}

	/**
	 * 进度：导入状态(0进行中,1完成),已处理条数,正确条数,错误条数
	 */
	public void setScheduleValue(int importStatus) {
		// For example, after 250 rows of which 240 passed, this records status 0, 250 processed,
		// 240 correct and 10 errors.
		String value = StrUtil.format("导入状态:{},已处理条数:{},其中正确条数:{},错误条数:{}", importStatus, index, successNumber, errorNumber);
		// Each write resets the expiry, so the progress key lives 30 minutes past its last update.
		redisCache.setEx(redisKeySchedule, value, EXPIRE_SECONDS);
	}

	private void saveSuccessDataToDataBase() {
		try {
			// A failing save is only logged: the batch is still cleared and its rows stay counted
			// as correct.
			saveDataBase(successList, user);
		} catch (Exception e) {
			log.error("导入数据保存失败", e);
		}
		successList.clear();
	}

	private void saveErrorDataToRedis() {
		// Pushes a copy of the buffer as a single list element, so the redis list holds batches of
		// up to 1000 rows each.
		redisCache.rPush(redisKeyImportErrorList, new ArrayList<>(errorList));
		// The expiry is reset on every push, so it counts from the latest batch.
		redisCache.expire(redisKeyImportErrorList, EXPIRE_SECONDS);
		errorList.clear();
	}

	/**
	 * 追加错误信息（不加分隔符）
	 */
	public void setErrorMessage(T entity, String msg) {
		// Adding "A" and then "B" gives "AB", so callers must include their own punctuation.
		entity.setErrorMsg((entity.getErrorMsg() == null ? "" : entity.getErrorMsg()) + msg);
	}

	/**
	 * This is the list that ExcelExportUtils' error export can read through its errorKey request
	 * parameter; that export flattens the batches back into rows.
	 */
	public String getRedisKeyImportErrorList() {
		return redisKeyImportErrorList;
	}

	public String getRedisKeySchedule() {
		return redisKeySchedule;
	}
}
