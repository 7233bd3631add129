/*
 * Manages offline result rows keyed by school year and teacher. Paging and detail reads turn codes
 * into dictionary names, and for type "02" the result itself is also turned from a key into its
 * label. batchSet and the Excel import both upsert rows the same way: look up rows by year and
 * teacher, update the first match, delete any extra matches, and insert when there is none. The
 * import also narrows the lookup by tenant and stamps the user. getExcelImportHelp builds template
 * rows that list the allowed dropdown values.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.team.entity.ExamResOffline;
import com.drarara.stuwork.team.excel.template.ExamResOfflineTemplate;
import com.drarara.stuwork.team.mapper.ExamResOfflineMapper;
import com.drarara.stuwork.team.service.IExamResOfflineService;
import com.drarara.stuwork.team.vo.ExamResOfflineVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;

/**
 * 绩效考核-线下结果 服务实现类
 *
 */
@Service
public class ExamResOfflineServiceImpl   extends BasicServiceImpl<ExamResOfflineMapper, ExamResOffline> implements IExamResOfflineService {
	/**
	 * Used only to log the ids of surplus rows before they are deleted.
	 */
	private static final Logger log = LoggerFactory.getLogger(ExamResOfflineServiceImpl.class);
	@Override
	public IPage<ExamResOfflineVO> selectExamResOfflinePage(IPage<ExamResOfflineVO> page, ExamResOfflineVO examResOffline) {
		if (StrUtil.isNotBlank(examResOffline.getQueryKey())) {
			// The key is not trimmed, and the caller's query object is overwritten with the
			// %-wrapped value.
			examResOffline.setQueryKey("%" + examResOffline.getQueryKey() + "%");
		}
		List<ExamResOfflineVO> examResOfflineVOS = baseMapper.selectExamResOfflinePage(page, examResOffline);
		if (examResOfflineVOS != null && !examResOfflineVOS.isEmpty()) {
			examResOfflineVOS.forEach(this::setDictName);
		}
		return page.setRecords(examResOfflineVOS);
	}

	private void setDictName(ExamResOfflineVO vo) {
		if (StrUtil.isNotBlank(vo.getSchoolYear())) {
			vo.setSchoolYearName(BaseCache.getSchoolYearStrByCode(vo.getSchoolYear()));
		}
		if (StrUtil.isNotBlank(vo.getSchoolTerm())) {
			vo.setSchoolTermName(DictCache.getValue("school_term", vo.getSchoolTerm()));
		}
		// 类型
		if (StrUtil.isNotBlank(vo.getExamType())) {
			vo.setExamTypeName(DictBizCache.getValue("exam_type", vo.getExamType()));
		}
		if (StrUtil.isNotBlank(vo.getExamPost())) {
			vo.setExamPostName(DictCache.getValue("jzgzw", vo.getExamPost()));
		}
		// 类型为02时结果按等级字典转换
		if (StrUtil.equals(vo.getExamType(), "02")) {
			Map<String, String> examResult = DictBizCache.getKeyValueMap("exam_result");
			if (examResult.containsKey(vo.getExamResult())) {
				vo.setExamResult(examResult.get(vo.getExamResult()));
			}
		}
	}

	@Override
	public ExamResOfflineVO getOneDetail(Long id) {
		// A null id returns null without querying.
		if (id == null) {
			return null;
		}
		ExamResOfflineVO oneDetail = baseMapper.getOneDetail(id);
		setDictName(oneDetail);
		return oneDetail;
	}

	@Override
	public boolean batchSet(List<ExamResOffline> list, String examType) {
		// Rejects a null or empty list or a blank type with false and writes nothing.
		if (list == null || list.isEmpty() || StrUtil.isBlank(examType)) {
			return false;
		}
		list.forEach(offline -> {
			// The type is set on every element, including those skipped below.
			offline.setExamType(examType);
			// 教师、结果、学年、岗位齐全时才保存
			if (offline.getTeacherId() != null && !StrUtil.hasBlank(offline.getExamResult(), offline.getSchoolYear(), offline.getExamPost())) {
				// This lookup is by year and teacher only, with no tenant condition, unlike
				// saveOrUpdateBatch.
				List<ExamResOffline> queryList = list(Wrappers.<ExamResOffline>lambdaQuery()
					.eq(ExamResOffline::getSchoolYear, offline.getSchoolYear())
					.eq(ExamResOffline::getTeacherId, offline.getTeacherId())
				);
				if (queryList != null && !queryList.isEmpty()) {
					// Reusing the first match's id makes updateById overwrite it; with matches A,
					// B and C, A is updated and B and C are removed.
					offline.setId(queryList.get(0).getId());
					updateById(offline);
					// 防止添加多余
					if (queryList.size() > 1) {
						List<Long> ids = new ArrayList<>(queryList.size());
						for (int i = 1; i < queryList.size(); i++) {
							ids.add(queryList.get(i).getId());
						}
						log.info("删除多余的记录：{}", ids.toString());
						removeByIds(ids);
					}
				} else {
					save(offline);
				}
			}
		});


		return true;
	}

	@Override
	public boolean importExcel(List<ExamResOfflineTemplate> successList, BladeUser user) {
		// A null or empty list returns false.
		if (successList == null || successList.isEmpty()) {
			return false;
		}
		Map<String, String> schoolYearMaps = BaseCache.getSchoolYearMap(user.getTenantId());
		Map<String, String> schoolYearMap = new HashMap<>();
		if (schoolYearMaps != null && !schoolYearMaps.isEmpty()) {
			schoolYearMaps.forEach((k, v) -> schoolYearMap.put(v, k));
		}
		List<ExamResOffline> list = new ArrayList<>(successList.size());
		successList.forEach(template -> {
			ExamResOffline entity = new ExamResOffline();
			// Year names are mapped back to codes through the inverted map; an unknown name gives
			// a null year.
			entity.setSchoolYear(schoolYearMap.get(template.getSchoolYear()));
			if (StrUtil.isNotBlank(template.getSchoolTerm())) {
				// The term is stored as the plain dictionary key, without the year prefix that the
				// plus-score import adds.
				String schoolTerm = DictCache.getKey("school_term", template.getSchoolTerm());
				entity.setSchoolTerm(schoolTerm);
			}
			entity.setExamType(DictBizCache.getKey("exam_type", template.getExamType()));
			entity.setExamPost(DictCache.getKey("jzgzw", template.getExamPost()));

			// Only type "02" results are turned into exam_result keys, the reverse of what
			// setDictName does; other types keep the sheet text.
			if (StrUtil.equals("02", entity.getExamType())) {
				entity.setExamResult(DictBizCache.getKey("exam_result", template.getExamResult()));
			} else {
				entity.setExamResult(template.getExamResult());
			}
			entity.setTeacherId(template.getTeacherId());
			list.add(entity);
		});
		// 按照上述的逻辑同批量
		return saveOrUpdateBatch(list, user);
	}

	/**
	 * Uses the same upsert as batchSet, but the lookup also includes the user's tenant, it stamps
	 * update or create user, and it does no required-field check, so each row is looked up as
	 * imported.
	 */
	private boolean saveOrUpdateBatch(List<ExamResOffline> list, BladeUser user) {
		if (list == null || list.isEmpty()) {
			return false;
		}
		list.forEach(offline -> {
			List<ExamResOffline> queryList = list(Wrappers.<ExamResOffline>lambdaQuery()
				.eq(ExamResOffline::getSchoolYear, offline.getSchoolYear())
				.eq(ExamResOffline::getTeacherId, offline.getTeacherId())
				.eq(ExamResOffline::getTenantId, user.getTenantId())
			);
			if (queryList != null && !queryList.isEmpty()) {
				offline.setId(queryList.get(0).getId());
				offline.setUpdateUser(user.getUserId());
				updateById(offline);
				// 防止添加多余
				if (queryList.size() > 1) {
					List<Long> ids = new ArrayList<>(queryList.size());
					for (int i = 1; i < queryList.size(); i++) {
						ids.add(queryList.get(i).getId());
					}
					log.info("删除多余的记录：{}", ids.toString());
					removeByIds(ids);
				}
			} else {
				offline.setCreateUser(user.getUserId());
				save(offline);
			}
		});

		return true;
	}

	@Override
	public List<ExamResOfflineTemplate> getExcelImportHelp() {
		BladeUser user = SecureUtil.getUser();
		if (user == null) {
			return null;
		}
		// 学年、学期、评估类型等下拉数据
		Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(user.getTenantId());
		List<String> schoolYearList = new ArrayList<>();
		if (schoolYearMap != null && !schoolYearMap.isEmpty()) {
			schoolYearMap.forEach((k, v) -> schoolYearList.add(v));
		}
		List<String> schoolTermList = DictCache.getValueList("school_term");
		List<String> examTypeList = DictBizCache.getValueList("exam_type");
		List<String> examResultList = DictBizCache.getValueList("exam_result");
		List<String> examPostList = DictCache.getValueList("jzgzw");
		// The row count is the largest of the five list sizes; with sizes 4, 3, 10, 5 and 2 there
		// are 10 rows, and the shorter columns stay null after their last value.
		int[] array = new int[] {schoolYearList.size(), examTypeList.size(), examPostList.size(), examResultList.size(), schoolTermList.size()};
		Arrays.sort(array);
		int max = array[array.length - 1];
		List<ExamResOfflineTemplate> list = new ArrayList<>(max);
		for (int i = 0; i < max; i++) {
			ExamResOfflineTemplate template = new ExamResOfflineTemplate();
			if (i < schoolYearList.size()) {
				template.setSchoolYear(schoolYearList.get(i));
			}
			if (i < schoolTermList.size()) {
				template.setSchoolTerm(schoolTermList.get(i));
			}
			if (i < examTypeList.size()) {
				template.setExamType(examTypeList.get(i));
			}
			if (i < examPostList.size()) {
				template.setExamPost(examPostList.get(i));
			}
			if (i < examResultList.size()) {
				template.setExamResult(examResultList.get(i));
			}
			list.add(template);
		}
		return list;
	}
}
