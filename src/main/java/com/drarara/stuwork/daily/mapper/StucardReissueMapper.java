/*
 * Declares the MyBatis-Plus mapper for StucardReissue, with a paged query, a card lookup
 * restricted by department and class id lists, and per-user role and scope lookups.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.StucardReissueDTO;
import com.drarara.stuwork.daily.entity.StucardReissue;
import com.drarara.stuwork.daily.vo.StucardInfoVO;
import com.drarara.stuwork.daily.vo.StucardReissueVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface StucardReissueMapper extends BaseMapper<StucardReissue> {

	/**
	* 分页
	* @param page
	* @param stucardReissueDTO
	* @return
	*/
	List<StucardReissueVO> selectStucardReissuePage(IPage page, @Param("query") StucardReissueDTO stucardReissueDTO);

	StucardInfoVO getStuCardInfoByNo(String serchKey, List<Long> deptIds, List<Long> classIds);

	String getRoleAliasByUserId(Long userId);

	/**
	 * The Long parameter manager_store is passed unannotated to both id-list lookups.
	 */
	List<Long> getManagerDeptId(Long manager_store);
	List<Long> getManagerClassId(Long manager_store);
}
