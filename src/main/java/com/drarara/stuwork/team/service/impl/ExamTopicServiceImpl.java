/*
 * Manages exam topics, and for topics scored by choice it also manages their option rows through a
 * separate option service. Topics can be grouped by the topic_category business dictionary for
 * keyword browsing, paged through a mapper query, loaded with options sorted by rank, saved or
 * updated, logically deleted, and bulk-imported from spreadsheet rows. A choice-scored topic is
 * written before its options so that each option can be stamped with the topic's generated id.
 * Updates delete the options and recreate them. Score mode "02" is the value that turns on option
 * handling in load, save, import and delete.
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
 * 综合测评主题 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class ExamTopicServiceImpl extends BasicServiceImpl<ExamTopicMapper, ExamTopic> implements IExamTopicService {

	/**
	 * Set by the Lombok all-args constructor; this is the access to the option table used by load,
	 * save, import and delete.
	 */
	private IExamTopicOptionService examTopicOptionService;

	/**
	 * 评分方式 - 输入评分
	 */
	private static final String scoreMode01 = "01";
	/**
	 * 评分方式 - 选择评分
	 */
	private static final String scoreMode02 = "02";

	/**
	 * 题目类型字典编码
	 */
	private static final String topicCategoryDict = "topic_category";
	/**
	 * 评分方式字典编码
	 */
	private static final String scoreModeDict = "score_mode";

	/**
	 * Runs one list query for each dictionary key and returns a map. Under "modelData" it holds
	 * one {title, list} entry per category, where the title is the dictionary value. Under "total"
	 * it holds the sum of the list sizes: two categories with 3 and 2 matches give 5. A blank
	 * keyword skips the name filter, so every topic in each category is returned.
	 */
	@Override
	public Map<String, Object> topicCategoryByKeyword(String keyword) {
		Map<String, String> topicCategoryMap = DictBizCache.getKeyValueMap(topicCategoryDict);
		int total=0;
		List<Object> modelDataList = new ArrayList<>(topicCategoryMap.size());
		LambdaQueryWrapper<ExamTopic> queryWrapper = new LambdaQueryWrapper<>();

		for (String key : topicCategoryMap.keySet()) {
			Map<String, Object> modelData = new HashMap<>();
			// A single wrapper is reused, so it is cleared on each pass; otherwise the previous
			// category's equality condition would pile up with the next one.
			queryWrapper.clear();
			queryWrapper.eq(ExamTopic::getTopicCategory,key);
			if (StrUtil.isNotBlank(keyword)) {
				queryWrapper.like(ExamTopic::getTopicName,keyword);
			}
			List<ExamTopic> list = super.list(queryWrapper);
			total += list.size();
			modelData.put("title",topicCategoryMap.get(key));
			modelData.put("list",list);
			modelDataList.add(modelData);
		}

		Map<String, Object> resultMap = new HashMap<>();
		resultMap.put("modelData",modelDataList);
		resultMap.put("total",total);

		return resultMap;
	}

	@Override
	public IPage<ExamTopicVO> selectExamTopicPage(IPage<ExamTopicVO> page, ExamTopicVO examTopic) {
		// A non-blank key is wrapped in % for a LIKE match in the mapper SQL, so "math" becomes
		// "%math%". This changes the caller's VO.
		if (StrUtil.isNotBlank(examTopic.getQueryKey())) {
			examTopic.setQueryKey(("%".concat(examTopic.getQueryKey()).concat("%")));
		}
		return page.setRecords(baseMapper.selectExamTopicPage(page, examTopic));
	}

	@Override
	public ExamTopicVO getVOById(Long topicId) {
		// Copies the stored topic into a VO. Options are attached only for score mode "02",
		// ordered ascending by rank; for other modes the option list is not set here.
		ExamTopic examTopic = super.getById(topicId);
		ExamTopicVO examTopicVO = new ExamTopicVO();
		BeanUtils.copyProperties(examTopic,examTopicVO);

		/* 题目选项设置为按照选项序号（选项排序）进行升序排列 */
		if(!Objects.isNull(examTopicVO.getScoreMode()) && Objects.equals(examTopicVO.getScoreMode(), scoreMode02)) {
			LambdaQueryWrapper<ExamTopicOption> queryWrapper =
					Wrappers.<ExamTopicOption>lambdaQuery()
							.eq(ExamTopicOption::getTopicId,examTopicVO.getId())
							.orderByAsc(ExamTopicOption::getOptionRank);

			List<ExamTopicOption> optionList = examTopicOptionService.list(queryWrapper);
			examTopicVO.setTopicOptionsList(optionList);
		}
		return examTopicVO;
	}

	@Override
	@Transactional
	public boolean saveOrUpdateExamTopicVO(ExamTopicVO examTopicVO) {
		// A null id means a new topic, which is inserted; any other id updates that row.
		Long id = examTopicVO.getId();
		if (Objects.isNull(id)){
			return submit(examTopicVO, false);
		}else {
			return submit(examTopicVO, true);
		}
	}

	@Override
	@Transactional
	public boolean removeByTopicIds(List<Long> idList) {
		// A null or empty list returns true without touching the database.
		if (Objects.isNull(idList) || idList.size() == 0) {
			return true;
		}

		/* 查询题目，筛选出选择式题 */
		List<ExamTopic> examTopicList = super.listByIds(idList);
		// Only choice-scored topics own option rows, so option deletion is limited to their ids.
		// If there are none, only the topics are deleted.
		List<Long> chooseTopicIdList = new ArrayList<>();
		for (ExamTopic examTopic : examTopicList) {
			if (Objects.equals(examTopic.getScoreMode(), scoreMode02)) {
				chooseTopicIdList.add(examTopic.getId());
			}
		}

		/* 没有选择式题，直接逻辑删除题目表 */
		if (CollUtil.isEmpty(chooseTopicIdList)) {
			return super.deleteLogic(idList);
		}

		/* 删除题目选项表 */
		LambdaQueryWrapper<ExamTopicOption> queryWrapper = new LambdaQueryWrapper<>();
		queryWrapper.in(ExamTopicOption::getTopicId,chooseTopicIdList);
		// Options are removed first. Because && short-circuits, the topics are deleted only when
		// option removal reports success, and the transaction spans both steps.
		return examTopicOptionService.remove(queryWrapper) &&
				super.deleteLogic(idList);
	}

	/**
	 * 根据字典中条目数量生成导入模板的说明行
	 */
	@Override
	public List<ExamTopicTemplate> getExcelImportHelp() {
		// Score modes come from the system dictionary and categories come from the business
		// dictionary.
		List<String> scoreModeVList = DictCache.getValueList(scoreModeDict);
		List<String> topicCategoryVList = DictBizCache.getValueList(topicCategoryDict);

		/* 防止字典中数量不一致问题 */
		List<Integer> mapSizeList = Arrays.asList(scoreModeVList.size(),topicCategoryVList.size());
		// The row count is the larger of the two sizes. With 2 score modes and 5 categories there
		// are 5 rows, and rows 3 to 5 leave score mode empty.
		Integer maxSize = Collections.max(mapSizeList);
		List<ExamTopicTemplate> tempList = new ArrayList<>(maxSize);
		for (int i = 0; i < maxSize; i++) {
			ExamTopicTemplate template = new ExamTopicTemplate();
			// Only the first row carries the help text for the option, max score and min score
			// columns.
			if (i == 0) {
				template.setTopicOption("评分方式为选择评分时必填。题目选项由 序号、名称、分数 组成，"
						+ "中间使用 \"-\" 连接，不同选项之间使用 \",\" 进行分隔。"
						+ "例如：A-高等-80,B-中等-60。");
				template.setMaxScore("评分方式为输入评分时必填");
				template.setMinScore("评分方式为输入评分时必填");
			}
			if (i < scoreModeVList.size()) {
				template.setScoreMode(scoreModeVList.get(i));
			}
			if (i < topicCategoryVList.size()) {

				template.setTopicCategory(topicCategoryVList.get(i));
			}

			tempList.add(template);
		}

		return tempList;
	}

	@Override
	@Transactional
	public boolean importExcel(List<ExamTopicTemplate> successList,
							   BladeUser user,
							   Map<String, String> scoreModeVKMap,
							   Map<String, String> topicCategoryVKMap) {
		// A null or empty list returns true and saves nothing.
		if (Objects.isNull(successList) || successList.size() == 0) {
			return true;
		}

		// Input-scored topics are gathered here for one batch save; choice-scored topics are saved
		// one by one inside the loop.
		List<ExamTopic> examTopicList = new ArrayList<>();
		for (ExamTopicTemplate template : successList) {
			ExamTopic topic = new ExamTopic();
			/* 字典值转换为字典键 */
			topic.setTopicName(template.getTopicName());
			topic.setRemark(template.getRemark());
			topic.setCreateTime(new Date());
			topic.setCreateUser(user.getUserId());
			 // The template holds dictionary labels, and the maps turn them back into keys. A
			 // label missing from a map leaves that field null.
			 topic.setTopicCategory(topicCategoryVKMap.get(template.getTopicCategory()));
			 topic.setScoreMode(scoreModeVKMap.get(template.getScoreMode()));
			/* 由于分为批量保存 TOPIC，单个保存 TOPIC 以及选项两类，所以将输入评分内容放置在此处设值 */
			if (Objects.equals(topic.getScoreMode(),scoreMode01)) {
				// For input scoring, the max and min score strings are parsed as integers.
				topic.setMaxScore(Integer.valueOf(template.getMaxScore()));
				topic.setMinScore(Integer.valueOf(template.getMinScore()));
			}
			/* 选择评分 */
			if(Objects.equals(topic.getScoreMode(),scoreMode02)) {
				List<ExamTopicOption> optionList = options2List(template.getTopicOption());

				/* 单独保存题目表和题目选项表（获取到题目 id 后） */
				super.save(topic);
				Long topicId = topic.getId();
				optionList.forEach(examTopicOption -> {
					examTopicOption.setTopicId(topicId);
					examTopicOption.setIsDeleted(0);
				});
				examTopicOptionService.saveBatch(optionList);
				continue;
			}
			examTopicList.add(topic);
		}

		// Only this batch save decides the return value; the individual saves of choice topics
		// above do not feed into it.
		return super.saveBatch(examTopicList);
	}

	/**
	 * Copies the VO to an entity and updates or inserts it; the id read afterwards is the existing
	 * id or the newly generated one. For score mode "02", each non-null option is pointed at this
	 * topic, old options are deleted on update, and the list is batch saved. The result is true
	 * only when both the topic write and the option save succeed. Other modes return just the
	 * topic write result and leave options alone.
	 */
	@Transactional
	boolean submit(ExamTopicVO examTopicVO, boolean isUpdate) {

		boolean flag = false;
		Long topicId = null;
		ExamTopic examTopic = new ExamTopic();
		BeanUtils.copyProperties(examTopicVO,examTopic);
		if (isUpdate) {
			flag = super.updateById(examTopic);
			topicId = examTopic.getId();
		}else {
			flag = super.save(examTopic);
			topicId = examTopic.getId();
		}

		List<ExamTopicOption> topicOptionsList = examTopicVO.getTopicOptionsList();
		if (Objects.equals(examTopicVO.getScoreMode(),scoreMode02)) {
			if (!Objects.isNull(topicOptionsList) && topicOptionsList.size() != 0) {
				for (ExamTopicOption option : topicOptionsList) {
					if(Objects.isNull(option)) {
						continue;
					}
					/* 使用批量保存，不需要设置选项 id */
					option.setId(null);
					option.setTopicId(topicId);
					option.setIsDeleted(0);
				}
			}

			/* 更新、保存时，都使用删全部新建的方式，保持数据同步 */
			if (isUpdate) {
				LambdaQueryWrapper<ExamTopicOption> queryWrapper = new LambdaQueryWrapper<>();
				queryWrapper.eq(ExamTopicOption::getTopicId,examTopicVO.getId());
				examTopicOptionService.remove(queryWrapper);
			}
			return flag && examTopicOptionService.saveBatch(topicOptionsList);
		}else {
			return flag;
		}
	}

	/* 用于 importExcel 方法中，将题目选项字符串转换为 ExamTopicOption 集合 */
	private List<ExamTopicOption> options2List(String topicOption) {
		if(Objects.isNull(topicOption)) {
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
