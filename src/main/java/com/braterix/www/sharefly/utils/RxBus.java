/*
 * A process-wide event bus built on RxJava subjects, where each tag maps to a list of
 * PublishSubjects. register adds a new subject and returns it as the subscriber's Observable, and
 * post pushes an event into every subject under that tag. unregister drops one subject, and drops
 * the tag once its list is empty. Only events posted after a subscription reach it.
 */
package com.braterix.www.sharefly.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/*
对于RxBus的使用我们主要通过直接在代码中引用就好，主要的function的意思如下
RxBus.get().register：用来注册一个RxBus
RxBus.get().post：用来发送一个消息RxBus
RxBus.get().unregister：用来取消一个RxBus的注册
 */
public class RxBus {
    private static final String TAG = RxBus.class.getSimpleName();
    private static RxBus instance;
    private ConcurrentHashMap<Object,List<Subject>> subjectMapper = new ConcurrentHashMap<>();
    private RxBus(){}
    public static boolean DEBUG = false;
    public static synchronized RxBus get(){
        if(null==instance){
            instance=new RxBus();
        }
        return instance;
    }

    /**
     * 普通事件发送，以事件的类名作为tag
     */
    public void post(Object o){
        // The tag is the event's class name as a String, so a subscriber must register with that
        // name, not the Class object, to receive it.
        post(o.getClass().getName(), o);
    }

    /**
     * 带有tag的事件发送
     */
    public void post(Object tag,Object o){
        List<Subject> subjects = subjectMapper.get(tag);
        if(null!=subjects&&subjects.size()>0){
            for (Subject subject : subjects) {
                subject.onNext(o);
            }
        }
    }

    /*
    订阅者RxBus.get().register注册自己，需要指定tag和事件类型
     */
    public <
T> Observable<T> register(Object tag, Class<T> clazz){
        List<Subject> subjects = subjectMapper.get(tag);
        if(null==subjects){
            subjects = new ArrayList<>();
            subjectMapper.put(tag,subjects);
        }
        // Each registration gets its own subject, so one post reaches every subject registered
        // under the tag.
        Subject<T,T> subject = PublishSubject.create();
        subjects.add(subject);
        return subject;
    }

    /**
     * 取消订阅
     */
    public void unregister(Object tag,Observable observable){
        List<Subject>subjects=subjectMapper.get(tag);
        if(null!=subjects){
            if(null!=observable&&subjects.contains(observable)){
                subjects.remove((Subject)observable);
            }
            if(null==subjects||subjects.size()<=0){
                subjectMapper.remove(tag);
            }
        }
    }
}
