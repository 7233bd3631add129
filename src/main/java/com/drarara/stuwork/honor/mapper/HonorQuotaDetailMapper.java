/*
 * Declares quota-detail queries for honor titles. Besides the inherited BaseMapper CRUD on
 * HonorQuotaDetail and a page query, it returns quota amounts and remaining counts per college,
 * grade or major as TreeMap rows. It also has department and count helpers that narrow results by
 * department.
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
 * 荣誉称号名额明细 Mapper 接口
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
	 * Returns ids for one batch and a list of honor type ids.
	 */
	List<Long> getIds(Long batchId, List<Long> honorTypeIds);

	/*根据 单种荣誉名称荣誉id及学年 取各学院的名额额度及剩余数量*/
	List<TreeMap<Object, Object>> getDetail4Dept(@Param("query") HonorTypeVO honorTypeVO, @Param("deptIds") List<Long> deptIds, String schoolYear);

	/*根据 单种荣誉名称荣誉id及学年 取各个专业的名额额度及剩余数量*/
	List<TreeMap<Object, Object>> getDetail4Major(@Param("query") HonorTypeVO honorTypeVO, @Param("deptIds") List<Long> deptIds, String schoolYear);

	/*根据 单种荣誉名称荣誉id及学年 取各个年级的名额额度及剩余数量*/
	List<TreeMap<Object, Object>> getDetail4Grade(@Param("query") HonorTypeVO honorTypeVO, @Param("deptIds") List<Long> deptIds, String schoolYear);

	/*根据部门id列表取各学院部门id及名称*/
	List<TreeMap<Object, Object>> getConditionDept(@Param("ids") List<Long> deptIds);

	/*根据教师id取分管的部门*/
	List<Long> getStuworkDeptManager(@Param("teacherId") Long teacherId);

	/*配额统计*/
	Integer getQuotaCount(@Param("batchId") Long batchId, @Param("honorTypeId") Long honorTypeId, @Param("deptIdList") List<Long> collect);
}
