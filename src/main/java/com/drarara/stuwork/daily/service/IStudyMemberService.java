/*
 * Declares the service contract for StudyMember records on top of BasicService, adding a VO-based
 * page query plus save and update methods that take the VO.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.StudyMember;
import com.drarara.stuwork.daily.vo.StudyMemberVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 创新创业学习和成员表 服务类
 *
 * @menu 项目管理
 */
public interface IStudyMemberService extends BasicService<StudyMember> {

    /**
     * 自定义分页
     *
     * @param page
     * @param studyMember
     * @return
     */
    IPage<StudyMemberVO> selectStudyMemberPage(IPage<StudyMemberVO> page, StudyMemberVO studyMember);

    /**
     * Takes the VO rather than the entity and returns a boxed Boolean.
     */
    Boolean updateStudyMemberVO(StudyMemberVO studyMemberVO);

    /**
     * Takes the same VO type as the update method.
     */
    Boolean saveStudyMemberVO(StudyMemberVO studyMemberVO);
}
