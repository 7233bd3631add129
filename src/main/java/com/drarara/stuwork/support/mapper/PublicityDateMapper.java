/*
 * Declares the MyBatis-Plus mapper for PublicityDate, adding paged and unpaged VO queries and two
 * id lookups by role and dept ancestors.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.PublicityDate;
import com.drarara.stuwork.support.vo.PublicityDateVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 公示日期 Mapper 接口
 *
 */
public interface PublicityDateMapper extends BaseMapper<PublicityDate> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param publicityDate
	 * @return
	 */
	List<PublicityDateVO> selectPublicityDatePage(IPage page, @Param("query") PublicityDateVO publicityDate);


	/**
	 * An unpaged counterpart of the page query, taking the same VO filter.
	 */
	List<PublicityDateVO> getPublicDateList(@Param("query") PublicityDateVO publicityDate);

	List<Long> getDeptId(Long roleId, String deptAncestors);

	/**
	 * Has the same signature as getDeptId but a different statement id.
	 */
	List<Long> getClassId(Long roleId, String deptAncestors);
}
