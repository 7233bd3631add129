/*
 * MyBatis-Plus mapper for quota range details. Besides CRUD and a paged query, it resolves
 * department ID chains and returns per-level details (department, major, grade) as rows of
 * TreeMaps, whose keys come back in sorted order.
 */
package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorQuotaDetail;
import com.drarara.stuwork.honor.vo.HonorQuotaDetailVO;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.util.List;
import java.util.TreeMap;

import org.apache.ibatis.annotations.Param;

/**
 * 荣誉名额范围明细 Mapper 接口
 *
 */
public interface HonorQuotaDetailMapper extends BaseMapper<HonorQuotaDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param honorQuotaDetail
	 * @return
	 */
	List<HonorQuotaDetailVO> selectHonorQuotaDetailPage(IPage page, HonorQuotaDetailVO honorQuotaDetail);

	/**
	 * 根据当前id,以及父级id集合，找到最深父级的deptId
	 * @param id
	 * @param deptIds
	 * @return
	 */
	List<Long> getIds(Long id, List<Long> deptIds);

	List<TreeMap<Object, Object>> getDetail4Dept(@Param("query") HonorTypeVO honorTypeVO, @Param("deptIds") List<Long> deptIds, String claim);

	/**
	 * Same inputs and row shape as getDetail4Dept, at major level.
	 */
	List<TreeMap<Object, Object>> getDetail4Major(@Param("query") HonorTypeVO honorTypeVO, @Param("deptIds") List<Long> deptIds, String claim);

	/**
	 * Same inputs and row shape again, at grade level.
	 */
	List<TreeMap<Object, Object>> getDetail4Grade(@Param("query") HonorTypeVO honorTypeVO, @Param("deptIds") List<Long> deptIds, String claim);

	/**
	 * Returns department rows for the IDs bound as "ids".
	 */
	List<TreeMap<Object, Object>> getConditionDept(@Param("ids") List<Long> ids);

	/**
	 * Returns department IDs linked to the given teacher ID.
	 */
	List<Long> getStuworkDeptManager(@Param("teacherId")Long teacherId);
}
