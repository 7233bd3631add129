package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 荣誉类型 Mapper 接口
 *
 */
public interface HonorTypeMapper extends BaseMapper<HonorType> {

	/**
	 * This filters by a VO but returns plain HonorType entities, not VOs.
	 */
	List<HonorType> selectHonorTypeList(@Param("query") HonorTypeVO honorType);

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param honorType
	 * @return
	 */
	List<HonorTypeVO> selectHonorTypePage(IPage page, @Param("query") HonorTypeVO honorType);

	// 查询荣誉信息
	HonorTypeVO selectHonorTypeVODetail(@Param("query") HonorType honorType);

	/**
	 * This takes no parameters. Every row the mapped statement selects is returned, with no
	 * paging.
	 */
	List<HonorType> getAllEnableData();

	/**
	 * 查询导出数据
	 * @param honorType
	 * @return
	 */
	List<HonorTypeVO> getExportData(@Param("query") HonorTypeVO honorType);

	/**
	 * 根据IDS查询导出数据
	 * @param ids
	 * @return
	 */
	List<HonorTypeVO> selectByIds(@Param("ids") List<String> ids);

	/**
	 * 获取荣誉类型
	 * @param honorTypeVO
	 * @param schoolYear
	 * @param studentNo
	 * @return
	 */
	List<HonorTypeVO> getAllHonorType(@Param("query") HonorTypeVO honorTypeVO, @Param("schoolYear") String schoolYear, @Param("studentNo") String studentNo);

	/**
	 * 班委数量
	 * @param studentId
	 * @return
	 */
	Integer classMonitorCount(@Param("studentId") Long studentId);

	/**
	 * 根据名称查询荣誉类型
	 * @param honorName
	 * @return
	 */
	HonorType getHonorByName(@Param("honorName") String honorName);

	/**
	 * 查询荣誉批次关联记录数
	 * @param honorTypeId
	 * @return
	 */
	Integer batchRelationCount(@Param("honorTypeId") Long honorTypeId);
}
