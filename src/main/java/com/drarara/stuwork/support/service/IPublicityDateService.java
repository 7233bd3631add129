package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.PublicityDate;
import com.drarara.stuwork.support.vo.PublicityDateVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 公示时间 服务类
 *
 */
public interface IPublicityDateService extends BasicService<PublicityDate> {

	/**
	 * 分页查询公示时间
	 * @param page
	 * @param publicityDateVO
	 * @return
	 */
	IPage<PublicityDateVO> selectPublicityDatePage(IPage<PublicityDateVO> page, PublicityDateVO publicityDateVO);

	/**
	 * 根据申请id，档次等条件查询公示时间
	 * @param publicityDateVO
	 * @return
	 */
	List<PublicityDateVO> getPublicityDateList(PublicityDateVO publicityDateVO);

	/**
	 * 根据id删除以及关联表
	 * @param id
	 * @return
	 */
	boolean deleteById(Long id);

	/**
	 * 根据申请id获取学院id和班级id和年级id
	 * @param batchId 申请id
	 * @return
	 */
	List<Long> getDeptIdOrClassId(Long batchId, String flag1, String flag2);

}
