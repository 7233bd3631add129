/*
 * Declares the StucardReissue operations beyond BasicService CRUD: a paged query and an unpaged
 * list share the StucardReissueDTO filter, and a lookup by student number returns a StucardInfoVO
 * rather than a reissue row.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.StucardReissueDTO;
import com.drarara.stuwork.daily.entity.StucardReissue;
import com.drarara.stuwork.daily.vo.StucardInfoVO;
import com.drarara.stuwork.daily.vo.StucardReissueVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学生证补办表 服务类
 */
public interface IStucardReissueService extends BasicService<StucardReissue> {

	IPage<StucardReissueVO> selectStucardReissuePage(IPage<StucardReissueVO> page, StucardReissueDTO stucardReissue);
	StucardInfoVO getStuCardInfoByNo(String stuNo);

	List<StucardReissueVO> selectStucardReissueList(StucardReissueDTO stucardReissueDTO);
}
