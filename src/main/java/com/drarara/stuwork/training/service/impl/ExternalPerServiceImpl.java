/*
 * Service for external personnel: a paged list filtered by keyword, a logical batch delete, and a
 * batch update that switches the selected people to the study-director person type. The paged
 * query rewrites the caller's queryKey in place into a LIKE pattern before the mapper runs.
 */
package com.drarara.stuwork.training.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.training.constant.CommonConstant;
import com.drarara.stuwork.training.entity.ExternalPer;
import com.drarara.stuwork.training.mapper.ExternalPerMapper;
import com.drarara.stuwork.training.service.IExternalPerService;
import com.drarara.stuwork.training.vo.ExternalPerVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;

/**
 * 研修中心校外人员信息 服务实现类
 *
 */
@Service
public class ExternalPerServiceImpl extends BasicServiceImpl<ExternalPerMapper, ExternalPer> implements IExternalPerService {

	@Override
	public IPage<ExternalPerVO> selectExternalPerPage(IPage<ExternalPerVO> page, ExternalPerVO externalPerVO) {
		// Wrapping the key in % turns it into a contains-match, so "abc" becomes "%abc%". The VO
		// itself is changed, so passing the same object a second time would wrap it again into
		// "%%abc%%".
		if(StrUtil.isNotBlank(externalPerVO.getQueryKey())){
			externalPerVO.setQueryKey("%"+externalPerVO.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectExternalPerPage(page, externalPerVO));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		return R.status(deleteLogic(ids));
	}

	/**
	 * 授权为专题负责人（校外人员类型 3）
	 */
	@Override
	public R authorizeByIds(List<Long> ids) {
		// A single UPDATE sets personType on every row whose id is in ids. R.status reports
		// whether update returned true.
		return R.status(update(Wrappers.<ExternalPer>lambdaUpdate()
			.set(ExternalPer::getPersonType, CommonConstant.TRAINING_EXTERNAL_PERSON_STUDY_DIRECTOR)
			.in(ExternalPer::getId, ids)));
	}

}
