/*
 * Manages the exam question bank: category-grouped listing, paged search, loading one question
 * with its options, saving or updating, logical deletion, and Excel import plus its help rows. A
 * question's score mode decides its shape: mode "02" (choose) questions own option rows in a
 * separate table keyed by topic id, while mode "01" (input) questions use max and min scores
 * instead. Save and update both run through submit, which writes the question first and then
 * replaces its options. Dictionary caches supply category and mode labels, and import maps those
 * labels back to codes.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.team.entity.ExamTopic;
import com.drarara.stuwork.team.entity.ExamTopicOption;
import com.drarara.stuwork.team.excel.template.ExamTopicTemplate;
import com.drarara.stuwork.team.mapper.ExamTopicMapper;
import com.drarara.stuwork.team.service.IExamTopicOptionService;
import com.drarara.stuwork.team.service.IExamTopicService;
import com.drarara.stuwork.team.vo.ExamTopicVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 试题库问题 服务实现类
 */
@AllArgsConstructor
@Service
public class ExamTopicServiceImpl extends BasicServiceImpl<ExamTopicMapper, ExamTopic> implements IExamTopicService {
	/**
	 * Handles the option rows that belong to choose-mode questions; every method that writes or
	 * deletes a choose-mode question also touches it.
	 */
	private IExamTopicOptionService examTopicOptionService;

	/**
	 * Score mode code compared against ExamTopic.scoreMode; questions with this code get max and
	 * min scores on import.
	 */
	private static final String SCORE_MODE_INPUT = "01";

	private static final String SCORE_MODE_CHOOSE = "02";

	/**
	 * Business dictionary code whose keys are stored as ExamTopic.topicCategory and whose values
	 * are display titles.
	 */
	private static final String TOPIC_CATEGORY = "topic_category";

	private static final String SCORE_MODE = "score_mode";

	@Override
	public Map<String, Object> topicCategoryByKeyword(String keyword) {
		Map<String, String> topicCategoryMap = DictBizCache.getKeyValueMap(TOPIC_CATEGORY);
		int total = 0;
		List<Object> modelDataList = new ArrayList<>(topicCategoryMap.size());

		LambdaQueryWrapper<ExamTopic> queryWrapper = new LambdaQueryWrapper<>();
		for (String key : topicCategoryMap.keySet()) {
			Map<String, Object> modelData = new HashMap<>();
			// The wrapper is reused across iterations. Without clear, each category's eq condition
			// would pile onto the previous ones.
			queryWrapper.clear();
			queryWrapper.eq(ExamTopic::getTopicCategory, key);
			if (StrUtil.isNotBlank(keyword)) {
				queryWrapper.like(ExamTopic::getTopicName, keyword);
			}
			List<ExamTopic> list = this.list(queryWrapper);
			total += list.size();
			modelData.put("title", topicCategoryMap.get(key));
			modelData.put("list", list);
			modelDataList.add(modelData);
		}
		Map<String, Object> resultMap = new HashMap<>();
		resultMap.put("modelData", modelDataList);
		resultMap.put("total", total);
		return resultMap;
	}

	@Override
	public IPage<ExamTopicVO> selectExamTopicPage(IPage<ExamTopicVO> page, ExamTopicVO examTopic) {
		// Wraps the key in % wildcards for a LIKE match in the mapper query. This changes the
		// caller's object in place.
		if (StrUtil.isNotBlank(examTopic.getQueryKey())) {
			examTopic.setQueryKey("%" + examTopic.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectExamTopicPage(page, examTopic));
	}

	@Override
	public ExamTopicVO getVOById(Long topicId) {
		ExamTopic examTopic = super.getById(topicId);
		ExamTopicVO examTopicVO = new ExamTopicVO();
		BeanUtils.copyProperties(examTopic, examTopicVO);
		// Only choose-mode questions load options, sorted by option rank. Other modes return the
		// VO with its option list unset.
		if (!Objects.isNull(examTopicVO.getScoreMode()) && Objects.equals(examTopicVO.getScoreMode(), SCORE_MODE_CHOOSE)) {
			LambdaQueryWrapper<ExamTopicOption> queryWrapper =
					Wrappers.<ExamTopicOption>lambdaQuery()
							.eq(ExamTopicOption::getTopicId, examTopicVO.getId())
							.orderByAsc(ExamTopicOption::getOptionRank);
			List<ExamTopicOption> optionList = examTopicOptionService.list(queryWrapper);
			examTopicVO.setTopicOptionsList(optionList);
		}
		return examTopicVO;
	}

	/**
	 * 根据id进行保存与修改
	 *
	 * @param examTopicVO 题目
	 * @return 结果
	 */
	@Override
	@Transactional
	public boolean saveOrUpdateExamTopicVO(ExamTopicVO examTopicVO) {
		Long id = examTopicVO.getId();
		// A null id means the question is new and is inserted; any other id is treated as an
		// update.
		if (Objects.isNull(id)) {
			//创建了新的对象 ，相当于保存
			return submit(examTopicVO, false);
		}
		//否则进行修改
		return submit(examTopicVO, true);
	}

	@Override
	@Transactional
	public boolean removeByTopicIds(List<Long> idList) {
		// A null or empty list counts as success without touching the database.
		if (Objects.isNull(idList) || idList.size() == 0) {
			return true;
		}
		//查询一下
		List<ExamTopic> examTopicList = super.listByIds(idList);
		List<Long> chooseTopicIdList = new ArrayList<>();
		for (ExamTopic examTopic : examTopicList) {
			if (Objects.equals(examTopic.getScoreMode(), SCORE_MODE_CHOOSE)) {
				//如果该成员是选择评分就收集
				chooseTopicIdList.add(examTopic.getId());
			}
		}
		//如果chooseTopicIdList是空的则不删除选项
		if (CollUtil.isEmpty(chooseTopicIdList)) {
			return super.deleteLogic(idList);
		}
		LambdaQueryWrapper<ExamTopicOption> queryWrapper = new LambdaQueryWrapper<>();
		queryWrapper.in(ExamTopicOption::getTopicId, chooseTopicIdList);
		// Options are removed before the questions are logically deleted. If the removal returns
		// false, the && short-circuits and deleteLogic is not called.
		return examTopicOptionService.remove(queryWrapper) && super.deleteLogic(idList);
	}

	/**
	 * 获取Excel导入帮助提示
	 *
	 * @return Excel导入帮助提示
	 */
	@Override
	public List<ExamTopicTemplate> getExcelImportHelp() {
		// Builds help rows column by column, so the row count is the size of the longest of the
		// three lists. With sizes 2, 5 and 2 there are 5 rows, and the score mode column is filled
		// only in rows 0 and 1.
		List<String> scoreModeVList = DictCache.getValueList(SCORE_MODE);
		List<String> topicCategoryVList = DictBizCache.getValueList(TOPIC_CATEGORY);
		List<String> yesNoList = DictCache.getValueList("yes_no");
		List<Integer> mapSizeList = Arrays.asList(scoreModeVList.size(), topicCategoryVList.size(), yesNoList.size());
		Integer maxSize = Collections.max(mapSizeList);
		List<ExamTopicTemplate> tempList = new ArrayList<>(maxSize);
		for (int i = 0; i < maxSize; i++) {
			ExamTopicTemplate template = new ExamTopicTemplate();
			// Only the first row carries the instruction text for the option and score columns.
			if (i == 0) {
				template.setTopicOption("评分方式为选择评分时必填。题目选项由 序号、名称、分数 组成，中间使用 \"-\" 连接，不同选项之间使用 \",\" 进行分隔。例如：A-高等-80,B-中等-60。");
				template.setMaxScore("评分方式为输入评分时必填");
				template.setMinScore("评分方式为输入评分时必填");
			}
			if (i < scoreModeVList.size()) {
				template.setScoreMode(scoreModeVList.get(i));
			}
			if (i < topicCategoryVList.size()) {
				template.setTopicCategory(topicCategoryVList.get(i));
			}
			if (i < yesNoList.size()) {
				template.setIsUploadFile(yesNoList.get(i));
			}
			tempList.add(template);
		}
		return tempList;
	}

	/**
	 * 导入Excel
	 *
	 * @param successList 有效数据List
	 * @param scoreModeVKMap       评分方式Value-Key键值对
	 * @param topicCategoryVKMap   问题分类Value-Key键值对
	 * @return 是否成功
	 */
	@Override
	@Transactional
	public boolean importExcel(List<ExamTopicTemplate> successList, BladeUser user, Map<String, String> scoreModeVKMap, Map<String, String> topicCategoryVKMap) {
		// Converts dictionary labels back to codes through the value-key maps. Choose-mode
		// questions are saved one at a time so their generated id exists before their options are
		// inserted; all other questions are batched at the end.
		if (Objects.isNull(successList) || successList.size() == 0) {
			return true;
		}
		Map<String, String> yesNoMap = DictCache.getValueKeyMap("yes_no");
		List<ExamTopic> examTopicList = new ArrayList<>();
		for (ExamTopicTemplate template : successList) {
			ExamTopic topic = new ExamTopic();
			topic.setTopicName(template.getTopicName());
			topic.setRemark(template.getRemark());
			topic.setCreateTime(new Date());
			topic.setCreateUser(user.getUserId());
			topic.setTopicCategory(topicCategoryVKMap.get(template.getTopicCategory()));
			topic.setScoreMode(scoreModeVKMap.get(template.getScoreMode()));
			if (StrUtil.isNotBlank(template.getIsUploadFile())) {
				topic.setIsUploadFile(yesNoMap.get(template.getIsUploadFile()));
			} else {
				// A blank upload flag defaults to "0".
				topic.setIsUploadFile("0");
			}
			if (Objects.equals(topic.getScoreMode(), SCORE_MODE_INPUT)) {
				// A non-numeric score throws NumberFormatException. Under @Transactional this
				// runtime exception rolls back the whole import.
				topic.setMaxScore(Integer.valueOf(template.getMaxScore()));
				topic.setMinScore(Integer.valueOf(template.getMinScore()));
			}
			if (Objects.equals(topic.getScoreMode(), SCORE_MODE_CHOOSE)) {
				// The option string is parsed before the question is saved, so a malformed string
				// fails before any insert for this row.
				List<ExamTopicOption> optionList = options2List(template.getTopicOption());
				super.save(topic);
				Long topicId = topic.getId();
				optionList.forEach(
						examTopicOption -> {
							examTopicOption.setTopicId(topicId);
							examTopicOption.setIsDeleted(0);
						}
				);
				examTopicOptionService.saveBatch(optionList);
			}else{
				examTopicList.add(topic);
			}
		}
		return super.saveBatch(examTopicList);
	}

	/**
	 * 全体实际保存修改过程
	 *
	 * @param examTopicVO 整体
	 * @param isUpdate    是否为更新
	 * @return 结果
	 */
	@Transactional
	boolean submit(ExamTopicVO examTopicVO, boolean isUpdate) {
		// Copies the VO's matching properties onto a fresh entity, so only entity fields are
		// written to the question table.
		boolean flag = false;
		Long topicId = null;
		ExamTopic examTopic = new ExamTopic();
		BeanUtils.copyProperties(examTopicVO, examTopic);

		if (isUpdate) {
			//为更新
			flag = super.updateById(examTopic);
			topicId = examTopic.getId();
		} else {
			//为保存
			flag = super.save(examTopic);
			// After save, MyBatis-Plus puts the generated id into the entity, and that id is used
			// to link the options.
			topicId = examTopic.getId();
		}
		List<ExamTopicOption> topicOptionsList = examTopicVO.getTopicOptionsList();
		if (Objects.equals(examTopicVO.getScoreMode(), SCORE_MODE_CHOOSE)) {
			// Null entries are skipped. Each option's id is cleared so it is inserted as a new row
			// linked to this question, rather than overwriting an existing row.
			if (!Objects.isNull(topicOptionsList) && topicOptionsList.size() != 0) {
				for (ExamTopicOption option : topicOptionsList) {
					if (Objects.isNull(option)) {
						continue;
					}
					//清除id
					option.setId(null);
					//设置题目id
					option.setTopicId(topicId);
					option.setIsDeleted(0);
				}
			}
			// An update replaces the options: every existing option for the question is removed
			// before the submitted list is inserted.
			if (isUpdate) {
				//如果是更新就移除原来的item
				LambdaQueryWrapper<ExamTopicOption> queryWrapper = new LambdaQueryWrapper<>();
				queryWrapper.eq(ExamTopicOption::getTopicId, examTopicVO.getId());
				examTopicOptionService.remove(queryWrapper);
			}
			//如果返回值为原本的true时才进行保存附属item
			return flag && examTopicOptionService.saveBatch(topicOptionsList);
		}
		return flag;
	}

	/**
	 * 将字符串转换为List<ExamTopicOption>对象
	 * @param topicOption 题目选项的特殊字符串
	 * @return 结果
	 */
	private List<ExamTopicOption> options2List(String topicOption) {
		// Splits on "," into options and each option on "-" into rank, name and score. For
		// example, "A-高等-80,B-中等-60" gives two options, A/高等/80 and B/中等/60. A null input returns
		// null, and a piece with fewer than three parts throws.
		if (Objects.isNull(topicOption)) {
			return null;
		}
		String[] options = topicOption.split(",");
		List<ExamTopicOption> optionList = new ArrayList<>(options.length);
		for (String optionStr : options) {
			ExamTopicOption option = new ExamTopicOption();
			String[] split = optionStr.split("-");
			option.setOptionRank(split[0].trim());
			option.setOptionName(split[1].trim());
			option.setOptionScore(Integer.valueOf(split[2].trim()));
			optionList.add(option);
		}
		return optionList;
	}

}
