/*
 * Handles rank settings and scholarship evaluation queries, most of them passed straight to
 * BonusRankSetMapper. getBonusEval adds required-course scores to the evaluation rows.
 * getBonusEvalScore first sets a student-status filter from a system parameter, split into a list
 * by getStatusList.
 */
package com.drarara.stuwork.bonus.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.mapper.BonusRankSetMapper;
import com.drarara.stuwork.bonus.service.IBonusRankSetService;
import com.drarara.stuwork.bonus.vo.BonusEvalVO;
import com.drarara.stuwork.bonus.vo.BonusRankSetVO;
import com.drarara.stuwork.evaluation.entity.CourseScore;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.stereotype.Service;

/**
 * 评定等级设置表 服务实现类
 *
 */
@Service
public class BonusRankSetServiceImpl extends BasicServiceImpl<BonusRankSetMapper, BonusRankSet> implements IBonusRankSetService {

	@Override
	public IPage<BonusRankSetVO> selectBonusRankSetPage(IPage<BonusRankSetVO> page, BonusRankSetVO bonusRankSet) {
		return page.setRecords(baseMapper.selectBonusRankSetPage(page, bonusRankSet));
	}

	@Override
	public List<BonusRankSet> selectByBonusTypeId(Long id) {
		return baseMapper.selectByBonusTypeId(id);
	}

	@Override
	public List<BonusEvalVO> getBonusEval(BonusEvalVO bonusEvalVO) {
		// Course scores are fetched once with the same filter VO, and that one list instance is
		// set on every result row. The second query is skipped when no evaluation rows come back,
		// and the empty or null result is returned unchanged.
		List<BonusEvalVO> bonusEvalVOS = baseMapper.getBonusEval(bonusEvalVO);
		if (CollectionUtil.isNotEmpty(bonusEvalVOS)) {
			// 获取学生必修课信息
			List<CourseScore> courseScoreList = baseMapper.getCourseScore(bonusEvalVO);
			bonusEvalVOS.forEach(vo -> {
				vo.setCourseScoreList(courseScoreList);
			});
		}
		return bonusEvalVOS;
	}

	@Override
	public BonusRankSet selectRankById(Long id) {
		return baseMapper.selectRankById(id);
	}

	@Override
	public List<BonusRankSet> selectRankListBonusTypeId(Long bonusTypeId) {
		return baseMapper.selectRankListBonusTypeId(bonusTypeId);
	}

	@Override
	public List<BonusEvalVO> getBonusEvalScore(BonusEvalVO bonusEvalVO) {
		// The status list is written onto the caller's VO before the query, so the mapper sees it
		// as part of the filter.
		bonusEvalVO.setStatusList(getStatusList());
		return baseMapper.getBonusEvalScore(bonusEvalVO);
	}

	/**
	 * 获取学生的内部状态
	 *
	 * @return 状态列表
	 */
	public List<String> getStatusList() {
		// The list stays empty when the parameter is missing or blank, so the filter then gets no
		// status values.
		List<String> statusList = new ArrayList<>();
		String status = SysCache.getParamByKey("INTERNAL_STUDENT_STATUS");
		if (StringUtil.isNotBlank(status)) {
			// 判断是否是中文逗号
			String replaceAll = status.replaceAll("，", ",");
			// Full-width commas are turned into ASCII ones first, so "a，b" and "a,b" both give
			// ["a", "b"].
			statusList = Func.toStrList(replaceAll);
		}
		return statusList;
	}
}
