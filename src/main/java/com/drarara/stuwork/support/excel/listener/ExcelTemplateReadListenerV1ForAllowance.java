/*
 * Drives an EasyExcel row-by-row import: each parsed row is trimmed, checked by the subclass's
 * verifyHandler and sorted into a success or error list. Successes go to the subclass's
 * saveDataBase and errors to a Redis list, in batches of 1000, while a progress string in Redis is
 * refreshed every 100 rows and at the end. The constructor builds timestamped keys from the
 * subclass prefix before subclass fields exist. doAfterAllAnalysed flushes what remains, calls
 * importEnd and resets the counters.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.drarara.basedata.excel.template.ExcelTemplate;
import com.drarara.basedata.excel.utils.BeanAttributeValueTrimUtils;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.excel.template.AllowanceNominateFixedTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateGradeTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateRangeTemplate;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.util.RedisCacheUtils;
import org.springframework.beans.BeanUtils;

public  abstract class ExcelTemplateReadListenerV1ForAllowance<T extends ExcelTemplate> extends AnalysisEventListener<T> {
	private static final Logger log = LoggerFactory.getLogger(ExcelTemplateReadListenerV1ForAllowance.class);
	protected BladeRedis redisCache;
	protected BladeUser user;
	protected AllowanceItem allowanceItem;
	/**
	 * Counts of rows processed, accepted and rejected, reported in the progress string.
	 */
	private int index = 0;
	private int errorNumber = 0;
	private int successNumber = 0;
	protected List<T> successList = new ArrayList<>();
	private List<T> errorList = new ArrayList<>();
	private String redisKeyImportErrorList;
	private String redisKeySchedule;

	public ExcelTemplateReadListenerV1ForAllowance(BladeUser user,AllowanceItem allowanceItem) {
		this.redisCache = RedisCacheUtils.getBladeRedis();
		this.user = user;
		this.allowanceItem = allowanceItem;
		this.init();
		this.setScheduleValue(0);
	}

	private void init() {
		String prefix = this.getRedisKeyPrefix();
		prefix = "import:" + prefix;
		// Keys are "import:" plus the subclass prefix, a segment name and the current time in
		// milliseconds, so each listener writes its own entries; the two calls may give different
		// timestamps, so readers should take keys from the getters.
		this.redisKeyImportErrorList = prefix + ":error:list:" + DateUtil.current();
		this.redisKeySchedule = prefix + ":schedule:" + DateUtil.current();
	}

	public abstract String getRedisKeyPrefix();
	public abstract void afterInit();
	public abstract void importEnd();

	@Override
	public void invoke(T entity, AnalysisContext analysisContext) {
		try {
			// Clears any earlier message so setErrorMessage appends only messages from this pass.
			entity.setErrorMsg(null);
			BeanAttributeValueTrimUtils.beanAttributeValueTrim(entity);
			boolean isVerify = false;

			try {
				// An exception here leaves isVerify false and replaces any messages added before
				// the throw, so the row lands in the error list instead of aborting the import.
				isVerify = this.verifyHandler(entity);
			} catch (Exception e) {
				e.printStackTrace();
				entity.setErrorMsg("检验数据出异常了");
				log.error("检验数据出异常了，异常日志={}", e.toString());
			}

			if (isVerify) {
				this.successList.add(entity);
				++this.successNumber;
			} else {
				this.errorList.add(entity);
				++this.errorNumber;
			}

			++this.index;
			// With 250 rows, progress is rewritten after rows 100 and 200, still with status 0;
			// the final counts appear when doAfterAllAnalysed writes status 1.
			if (this.index % 100 == 0) {
				this.setScheduleValue(0);
			}

			// Flushing at 1000 bounds memory; the result of saveDataBase is ignored.
			if (this.successList.size() >= 1000) {
				this.saveSuccessDataToDataBase();
			}

			if (this.errorList.size() >= 1000) {
				this.saveErrorDataToRedis();
			}
		} catch (Throwable ex) {
			throw ex;
		}
	}

	public void setScheduleValue(int importStatus) {
		String redisKeyScheduleValue ="导入状态:{},已处理条数:{},其中正确条数:{},错误条数:{}";
		String value = StrUtil.format(redisKeyScheduleValue, new Object[]{importStatus, this.index, this.successNumber, this.errorNumber});
		// Progress expires after 1800 seconds, so a later reader finds no entry.
		this.redisCache.setEx(this.redisKeySchedule, value, 1800L);
	}

	private void saveSuccessDataToDataBase() {
		try {
			this.saveDataBase(this.successList, this.user);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The list is cleared even when saving threw, so those rows are not retried.
		this.successList.clear();
	}

	private void saveErrorDataToRedis() {
		List<Object> errorListToPush = new ArrayList<>();
		for (T error : this.errorList) {
			// Each failed row is copied into the template class matching the item's amount mode so
			// the stored rows carry that mode's columns; rows of an item with any other amount
			// type are left out.
			if("1".equals(this.allowanceItem.getAmountType())){
				if("1".equals(this.allowanceItem.getIsGrade())){
					AllowanceNominateGradeTemplate entityFalse = new AllowanceNominateGradeTemplate();
					BeanUtils.copyProperties(error,entityFalse);
					errorListToPush.add(entityFalse);
				}else {
					AllowanceNominateFixedTemplate entityFalse = new AllowanceNominateFixedTemplate();
					BeanUtils.copyProperties(error,entityFalse);
					errorListToPush.add(entityFalse);
				}
			}else if("2".equals(this.allowanceItem.getAmountType())){
				AllowanceNominateRangeTemplate entityFalse = new AllowanceNominateRangeTemplate();
				BeanUtils.copyProperties(error,entityFalse);
				errorListToPush.add(entityFalse);
			}
		}

		// The whole converted batch is pushed as one list element, and each push resets the
		// 1800-second expiry.
		this.redisCache.rPush(this.redisKeyImportErrorList, new Object []{errorListToPush});
		this.redisCache.expire(this.redisKeyImportErrorList, 1800L);
		this.errorList.clear();
	}

	public abstract boolean saveDataBase(List<T> dataList, BladeUser user);

	public void doAfterAllAnalysed(AnalysisContext analysisContext) {
		// Status 1 is written before the final flushes, with counters already covering every row.
		this.setScheduleValue(1);
		if (this.errorList.size() > 0) {
			this.saveErrorDataToRedis();
		}

		if (this.successList.size() > 0) {
			this.saveSuccessDataToDataBase();
		}
		this.importEnd();
		this.index = 0;
		this.successNumber = 0;
		this.errorNumber = 0;
	}

	public abstract boolean verifyHandler(T entity);

	public String getRedisKeyImportErrorList() {
		return this.redisKeyImportErrorList;
	}

	public String getRedisKeySchedule() {
		return this.redisKeySchedule;
	}
	public void setErrorMessage(T entity,String msg) {
		// Messages accumulate by plain concatenation: "A;" followed by "B;" gives "A;B;".
		String message = ((entity.getErrorMsg() == null)?"":entity.getErrorMsg()) + msg;
		entity.setErrorMsg(message);

	}
}
