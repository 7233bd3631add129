/*
 * Serves condition-set parameter records through the MyBatis-Plus mapper. It runs paged fuzzy
 * searches, deletes a batch of ids one at a time while counting outcomes, and lists the parameters
 * for one set detail id.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.support.entity.ConditionSetParam;
import com.drarara.stuwork.support.mapper.ConditionSetParamMapper;
import com.drarara.stuwork.support.service.IConditionSetParamService;
import com.drarara.stuwork.support.vo.ConditionSetParamVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ConditionSetParamServiceImpl extends ServiceImpl<ConditionSetParamMapper, ConditionSetParam> implements IConditionSetParamService {

	@Override
	public IPage<ConditionSetParamVO> selectConditionSetParamPage(IPage<ConditionSetParamVO> page, ConditionSetParamVO conditionSetParam) {
		// A non-blank key such as "abc" is rewritten to "%abc%" on the caller's own VO. A null or
		// blank key passes through unchanged.
		if (StrUtil.isNotBlank(conditionSetParam.getQueryKey())) {
			conditionSetParam.setQueryKey("%" + conditionSetParam.getQueryKey() + "%");
		}
		// The mapper's rows are placed on the same page object, which is then returned.
		return page.setRecords(baseMapper.selectConditionSetParamPage(page, conditionSetParam));
    }

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// Each id is removed on its own, so one failure does not stop the rest. For example, with
		// three ids where one removal returns false, the counts end at 2 and 1.
		for (Long id :
			ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		// The result is a success response even when every removal fails. The reason text is
		// appended whatever the counts are.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "申请条件设置参数已被使用，不可删除"));
	}

	@Override
	public List<ConditionSetParamVO> selectBySetDetailId(Long detailId) {
		return baseMapper.selectBySetDetailId(detailId);
	}

	@Transactional
	boolean deleteById(Long id) {
		return removeById(id);
	}
}
