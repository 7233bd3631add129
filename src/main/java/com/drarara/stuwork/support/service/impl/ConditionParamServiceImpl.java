/*
 * Apply-condition parameter service. It offers a paged query with a LIKE-wrapped key and a batch
 * delete that refuses parameters still referenced by condition-set rows, counting successes and
 * failures into a summary message.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.support.entity.ConditionParam;
import com.drarara.stuwork.support.entity.ConditionSetParam;
import com.drarara.stuwork.support.mapper.ConditionParamMapper;
import com.drarara.stuwork.support.mapper.ConditionSetParamMapper;
import com.drarara.stuwork.support.service.IConditionParamService;
import com.drarara.stuwork.support.vo.ConditionParamVO;
import java.util.List;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 申请条件参数 服务实现类
 */
@Service
public class ConditionParamServiceImpl extends ServiceImpl<ConditionParamMapper, ConditionParam> implements IConditionParamService {

	/**
	 * Used only to count the condition-set rows that point at a parameter before that parameter is
	 * deleted.
	 */
	@Autowired
	private ConditionSetParamMapper conditionSetParamMapper;

	@Override
	public IPage<ConditionParamVO> selectConditionParamPage(IPage<ConditionParamVO> page, ConditionParamVO conditionParam) {
		// Wraps a non-blank key in place, for example "age" to "%age%".
		if (StrUtil.isNotBlank(conditionParam.getQueryKey())) {
			conditionParam.setQueryKey("%" + conditionParam.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectConditionParamPage(page, conditionParam));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// Ids are handled one by one, so a refused id does not stop the rest; an empty list
		// reports zero and zero.
		int cntSuccess = 0;
		int cntFail = 0;
		for (Long id : ids) {
			// 已被条件设置引用的参数不可删除
			Integer used = conditionSetParamMapper.selectCount(Wrappers.<ConditionSetParam>lambdaQuery().eq(ConditionSetParam::getParamId, id));
			// Short-circuit: removeById runs only when no condition-set row references the id, and
			// a referenced id or a removal returning false counts as a failure.
			if (used == 0 && removeById(id)) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		// Always a success R, even if every id failed. For ids 1, 2 and 3 with 2 referenced, the
		// message reads 删除2条，失败1条, and the fixed reason text is appended even when nothing failed.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "申请条件参数已被使用，不可删除"));
	}
}
