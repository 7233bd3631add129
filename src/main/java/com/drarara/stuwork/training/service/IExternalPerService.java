package com.drarara.stuwork.training.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ExternalPer;
import com.drarara.stuwork.training.vo.ExternalPerVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 校外人员承担工作量 服务类
 *
 */
public interface IExternalPerService extends BasicService<ExternalPer> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param externalPerVO
	 * @return
	 */
	IPage<ExternalPerVO> selectExternalPerPage(IPage<ExternalPerVO> page, ExternalPerVO externalPerVO);

	/**
	 * 删除校外人员承担工作量
	 * @param ids
	 * @return
	 */
	R deleteByIds(List<Long> ids);
	
	/**
	 * 重新授权校外人员
	 * @param ids
	 * @return
	 */
	R authorizeByIds(List<Long> ids);

}
