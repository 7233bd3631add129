package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.dto.HonorTypeDTO;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 *  Mapper 接口
 */
public interface HonorTypeMapper extends BaseMapper<HonorType> {

	/**
	 * 自定义列表查询
	 *
	 * @param honorTypeVO
	 * @return
	 */
	List<HonorType> selectHonorTypeList(@Param("query") HonorTypeVO honorTypeVO);

	/**
	 * 自定义分页查询
	 *
	 * @param page
	 * @param honorTypeVO
	 * @return
	 */
	List<HonorTypeVO> selectHonorTypePage(IPage page, @Param("query") HonorTypeVO honorTypeVO);

    /**
     * 获取从表数据
     *
     * @param honorType
     * @return
     */
	HonorTypeVO selectHonorTypeVODetail(@Param("query") HonorType honorType);

    /**
     * 获取全部启用评奖评优数据
     *
     * @param roleId
     * @return
     */
	List<HonorType> getAllEnableData(@Param("roleId") String roleId);

	/**
	 * 导出数据
	 * @param honorTypeVO
	 * @return
	 */
	List<HonorTypeVO> getExportData(@Param("query") HonorTypeVO honorTypeVO);

	/**
	 * 根据唯一标识 ID 集合查询集合
	 *
	 * @param ids
	 * @return
	 */
	List<HonorTypeVO> selectByIds(@Param("ids") List<String> ids);

    /**
     * 获取全部评奖评优数据
     *
     * @param honorTypeVO
     * @param schoolYear
     * @param studentNo
     * @return
     */
	List<HonorTypeVO> getAllHonorType(@Param("query") HonorTypeVO honorTypeVO, @Param("schoolYear") String schoolYear, @Param("studentNo") String studentNo);

    /**
     * 查询是否有担任班委字段
     *
     * @param studentId
     * @return
     */
	Integer classMonitorCount(@Param("studentId") Long studentId);

	/**
	 * 通过荣誉名称获取荣誉信息
	 *
	 * @param honorName
	 * @return
	 */
	HonorType getHonorByName(@Param("honorName") String honorName);

	/**
	 * An Integer count keyed by honorTypeId. A null result must be handled before it is unboxed.
	 */
	Integer batchRelationCount(@Param("honorTypeId") Long honorTypeId);

  List<HonorType> getStudentAcquired(@Param("studentNo") String studentNo, @Param("schoolYear") String schoolYear, @Param("acquiredHonorIds") List<Long> acquiredHonorIds);

	/**
	 * The honorType argument is a String, unlike the Long honorTypeId taken by the other methods
	 * of this mapper.
	 */
	List<HonorType> getHonorsByHonorType(@Param("honorType") String honorType);

	/**
	 * 获取评奖评优数据
	 *
	 * @param honorTypeVO
	 * @return
	 */
	List<HonorTypeVO> selectHonorTypeVOList(@Param("query") HonorTypeVO honorTypeVO);

	/**
	 * 根据学号查询该学生的所属班级
	 * @param studentNo
	 * @return
	 */
	String getClassIdSnapshotByStudentNo(@Param("studentNo") String studentNo);

	/**
	 * 根据荣誉类型id获取荣誉类型名称集合
	 *
	 * @param list
	 * @return
	 */
	List<HonorTypeDTO> getHonorTypeForApproveLimit(List<String> list);

}
