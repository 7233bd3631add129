/*
 * Service for the grade levels defined under an honor type, with paging, lookup by type id and
 * removal of a type's grades.
 */
package com.drarara.stuwork.honor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorTypeGrade;
import com.drarara.stuwork.honor.vo.HonorTypeGradeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 荣誉称号等级 服务类
 */
public interface IHonorTypeGradeService extends BasicService<HonorTypeGrade> {

	IPage<HonorTypeGradeVO> selectHonorTypeGradePage(IPage<HonorTypeGradeVO> page, HonorTypeGradeVO honorTypeGrade);

	/**
	 * Takes the acting user id with the type id; HonorTypeServiceImpl passes the current user.
	 */
	boolean deleteHonorTypeGradeByHonorTypeId(Long honorTypeId, Long userId);

	List<HonorTypeGrade> selectHonorTypeGradeByHonorTypeId(Long honorTypeId);
}
