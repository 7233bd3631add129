package com.drarara.stuwork.training.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ExpertFruit;
import com.drarara.stuwork.training.vo.ExpertFruitVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 专家成果 服务类
 *
 */
public interface IExpertFruitService extends BasicService<ExpertFruit> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param expertFruit
	 * @return
	 */
	IPage<ExpertFruitVO> selectExpertFruitPage(IPage<ExpertFruitVO> page, ExpertFruitVO expertFruit);

}
