package com.drarara.stuwork.training.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ExpertEducation;
import com.drarara.stuwork.training.vo.ExpertEducationVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 专家学历 服务类
 *
 */
public interface IExpertEducationService extends BasicService<ExpertEducation> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param expertEducation
	 * @return
	 */
	IPage<ExpertEducationVO> selectExpertEducationPage(IPage<ExpertEducationVO> page, ExpertEducationVO expertEducation);

}
