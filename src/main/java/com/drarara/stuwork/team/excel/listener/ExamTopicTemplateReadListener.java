/*
 * Checks each row of an exam-topic Excel import and passes the rows that pass to the exam-topic
 * service for saving. The constructor stores the service and then calls afterInit, which loads two
 * maps from label to code from the dictionary caches. verifyHandler uses those maps to check the
 * score-mode and category labels. saveDataBase passes the same maps on to importExcel.
 */
package com.drarara.stuwork.team.excel.listener;

import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.team.excel.template.ExamTopicTemplate;
import com.drarara.stuwork.team.service.IExamTopicService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;

public class ExamTopicTemplateReadListener extends ExcelTemplateReadListenerV1<ExamTopicTemplate> {

	/**
	 * Set once in the constructor and used only by saveDataBase.
	 */
	private IExamTopicService examTopicService;
	private static final String SCORE_MODE_INPUT = "01";
	private static final String SCORE_MODE_CHOOSE = "02";

	private static final String TOPIC_CATEGORY = "topic_category";
	private static final String SCORE_MODE = "score_mode";
	/**
	 * Keyed by the label a user types in the sheet, with the dictionary code as the value;
	 * afterInit replaces both empty maps.
	 */
	private Map<String, String> scoreModeVKMap = new HashMap<>();
	private Map<String, String> topicCategoryVKMap = new HashMap<>();


	public ExamTopicTemplateReadListener(BladeUser user, IExamTopicService examTopicService) {
		super(user);
		this.examTopicService = examTopicService;
		// Runs at the end of construction, so the maps are filled before any row is verified.
		afterInit();
	}

	public String getRedisKeyPrefix() {
		// Adds the user id so that each user's import data sits under its own key prefix.
		return "stuwork:examTopic:" + user.getUserId();
	}

	public void afterInit() {
		//评分方式
		scoreModeVKMap = DictCache.getValueKeyMap(SCORE_MODE);
		// The category labels come from the business dictionary, while the score modes above come
		// from the system dictionary.
		topicCategoryVKMap = DictBizCache.getValueKeyMap(TOPIC_CATEGORY);
	}

	/**
	 * 全部Excel读取完成的后的操作,子类可覆盖
	 */
	public void importEnd() {

	}

	/**
	 * 数据基础操作
	 *
	 * @param successList
	 * @param user
	 */
	public boolean saveDataBase(List<ExamTopicTemplate> successList, BladeUser user) {
		// The service gets the label-to-code maps so it can turn the labels in each row into
		// stored codes.
		return examTopicService.importExcel(successList,user,scoreModeVKMap,topicCategoryVKMap);
	}

	/**
	 * 数据校验
	 * <p>
	 * 根据业务自行扩展
	 *
	 * @param entity
	 */
	@Override
	public boolean verifyHandler(ExamTopicTemplate entity) {
		// There is no early return: every failed check records its own message, so one row can
		// collect several errors.
		boolean isSuccess = true;
		if(Objects.isNull(entity.getTopicName())){
			isSuccess = false;
			setErrorMessage(entity, "题目名称 不能为空");
		}
		if(Objects.isNull(entity.getTopicCategory())){
			isSuccess = false;
			setErrorMessage(entity, "题目分类 不能为空");
		}
		if(Objects.isNull(entity.getScoreMode())){
			isSuccess = false;
			setErrorMessage(entity, "评分方式 不能为空");
		}
		if(!topicCategoryVKMap.containsKey(entity.getTopicCategory())){
			isSuccess = false;
			setErrorMessage(entity, "题目分类 填写错误");
		}
		if(!scoreModeVKMap.containsKey(entity.getScoreMode())){
			isSuccess = false;
			setErrorMessage(entity, "评分方式 填写错误");
		}

		// An unknown label gives a null code here, so neither the input check nor the choice check
		// runs for that row.
		String scoreModeKey = scoreModeVKMap.get(entity.getScoreMode());
		if(Objects.equals(scoreModeKey,SCORE_MODE_INPUT)){
			if(Objects.isNull(entity.getMaxScore())){
				isSuccess = false;
				setErrorMessage(entity, "最高分 不能为空");
			}
			if(Objects.isNull(entity.getMinScore())){
				isSuccess = false;
				setErrorMessage(entity, "最低分 不能为空");
			}
		}

		if(Objects.equals(scoreModeKey,SCORE_MODE_CHOOSE)){
			if(Objects.isNull(entity.getTopicOption())){
				isSuccess = false;
				setErrorMessage(entity, "题目选项 不能为空");
			} else {
				String topicOption = entity.getTopicOption();
				// Full-width commas become ASCII commas, so "A-Good-10，B-Poor-0" splits into two
				// options.
				topicOption = topicOption.replace("，",",");
				String[] optionStr = topicOption.split(",");
				// A single option such as "A-Good-10" gives length 1 and fails here.
				if(optionStr.length < 2){
					isSuccess = false;
					setErrorMessage(entity, "题目选项 必须在两条以上");
				} else {
					for (int i = 0; i < optionStr.length; i++) {
						// Each option needs exactly three dash-separated parts; "A-Good-10"
						// passes, but "A-Good-" gives two parts because split drops trailing empty
						// strings.
						String[] option = optionStr[i].split("-");
						if(option.length != 3){
							isSuccess = false;
							// The message reports a 1-based option position.
							setErrorMessage(entity, "题目选项 第" + (i + 1) + "条 格式错误");
						}
					}
				}
			}
		}

		return isSuccess;
	}
}
