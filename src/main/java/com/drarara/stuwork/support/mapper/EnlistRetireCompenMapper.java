/*
 * Declares data access for retirement treatment records. The inherited BaseMapper supplies
 * single-table CRUD for EnlistRetireCompen. The declared queries return joined view or DTO rows,
 * with their SQL bound by name: the filter object is exposed as query, and the student and school
 * year as named parameters.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.dto.EnlistRetireCompenDTO;
import com.drarara.stuwork.support.entity.EnlistRetireCompen;
import com.drarara.stuwork.support.vo.EnlistRetireCompenVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 退伍待遇信息 Mapper 接口
 *
 */
public interface EnlistRetireCompenMapper extends BaseMapper<EnlistRetireCompen> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param enlistRetireCompen
	 * @return
	 */
	List<EnlistRetireCompenVO> selectEnlistRetireCompenPage(IPage page, @Param("query") EnlistRetireCompenVO enlistRetireCompen);

	/**
	 * Looks up one record by primary key as a view object instead of the plain entity that
	 * BaseMapper would return.
	 */
	EnlistRetireCompenVO getDetail(Long id);

	/**
	 * 学生的流程申请记录
	 */
	List<EnlistRetireCompenDTO> getMyApply(@Param("studentId") Long studentId, @Param("schoolYear") String schoolYear);
}
